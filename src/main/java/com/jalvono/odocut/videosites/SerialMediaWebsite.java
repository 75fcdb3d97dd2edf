/*
 * Holds one category name and the sites that belong to it, as built by MediaWebsiteConfig, and
 * turns the category into a localized label.
 */
package com.jalvono.odocut.videosites;

import com.jalvono.odocut.MainApplication;
import com.jalvono.odocut.R;

import java.util.ArrayList;

public class SerialMediaWebsite {

    private String category;
    /**
     * Starts empty and is filled in place through its getter, so grouping code adds to this very
     * list.
     */
    private ArrayList<MediaWebsite> mediaWebsiteArrayList = new ArrayList<MediaWebsite>();

    public ArrayList<MediaWebsite> getMediaWebsiteArrayList() {
        return mediaWebsiteArrayList;
    }

    public void setMediaWebsiteArrayList(ArrayList<MediaWebsite> mediaWebsiteArrayList) {
        this.mediaWebsiteArrayList = mediaWebsiteArrayList;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Maps music, video and study, ignoring case, to string resources, and yields an empty string
     * for any other category. Category must be set before this is called.
     */
    public String getCategoryForDisplay() {
        if (category.equalsIgnoreCase("music")) {
            return MainApplication.getInstance().getResources().getString(R.string.music);
        }

        if (category.equalsIgnoreCase("video")) {
            return MainApplication.getInstance().getResources().getString(R.string.video);
        }

        if (category.equalsIgnoreCase("study")) {
            return MainApplication.getInstance().getResources().getString(R.string.study);
        }

        return "";
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
