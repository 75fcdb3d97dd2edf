/*
 * Holds the versioned site list parsed from JSON and groups it into one SerialMediaWebsite per
 * category for display.
 */
package com.jalvono.odocut.videosites;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MediaWebsiteConfig implements Serializable {

    @SerializedName("version")
    private int version;

    @SerializedName("website")
    private ArrayList<MediaWebsite> websites;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public ArrayList<MediaWebsite> getWebsites() {
        return websites;
    }

    public void setWebsites(ArrayList<MediaWebsite> websites) {
        this.websites = websites;
    }

    /**
     * Groups sites by category in order of first appearance: for video, music, video the result is
     * a video group of two sites, then a music group of one. Each call builds new groups, but the
     * sites inside are the same objects. The websites list must be set.
     */
    public ArrayList<SerialMediaWebsite> getSerialMediaWebsites() {

        ArrayList<SerialMediaWebsite> list = new ArrayList<SerialMediaWebsite>();
        for (MediaWebsite website : websites) {

            boolean add = false;
            for (SerialMediaWebsite w : list) {
                // Categories compare case-insensitively, and a group keeps its first site's
                // spelling, so Video and video fall in one group named Video.
                if (w.getCategory().equalsIgnoreCase(website.getCategory())) {
                    w.getMediaWebsiteArrayList().add(website);
                    add = true;
                    break;
                }
            }

            if (add == false) {
                SerialMediaWebsite mediaWebsite = new SerialMediaWebsite();
                mediaWebsite.setCategory(website.getCategory());
                mediaWebsite.getMediaWebsiteArrayList().add(website);

                list.add(mediaWebsite);
            }
        }

        return list;
    }
}
