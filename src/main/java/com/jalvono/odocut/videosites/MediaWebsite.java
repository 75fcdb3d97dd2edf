/*
 * Describes one media site entry read through Gson from the JSON fields name, url, icon, category
 * and enable. Besides plain accessors, it builds the full icon address from the stored file part
 * and maps the site name to a bundled large image and a small image. MediaWebsiteConfig holds a
 * list of these and groups them by category.
 */
package com.jalvono.odocut.videosites;

import com.jalvono.odocut.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MediaWebsite implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("url")
    private String url;

    @SerializedName("icon")
    private String icon;

    @SerializedName("category")
    private String category;

    @SerializedName("enable")
    private boolean enable;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        // Only the relative part is stored and the fixed host is prepended on every read, so
        // setIcon must receive the relative part, not a full address.
        return "http://media-icons.example/" + icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Matches name case-insensitively against a fixed set of site names and falls back to
     * cover_default for any other name. Name must be set first, since equalsIgnoreCase is called
     * on it.
     */
    public int getLargeImageId() {

        if (name.equalsIgnoreCase("youtube")) {
            return R.mipmap.youtube;
        } else if (name.equalsIgnoreCase("bilibili")) {
            return R.mipmap.bilibili;
        } else if (name.equalsIgnoreCase("优酷")) {
            return R.mipmap.youku;
        } else if (name.equalsIgnoreCase("爱奇艺")) {
            return R.mipmap.iqiyi;
        } else if (name.equalsIgnoreCase("网易云音乐")) {
            return R.mipmap.netease;
        } else if (name.equalsIgnoreCase("酷我音乐")) {
            return R.mipmap.kuwo;
        } else if (name.equalsIgnoreCase("QQ音乐")) {
            return R.mipmap.qqmusic;
        }

        return R.mipmap.cover_default;
    }

    /**
     * Same name matching as getLargeImageId, returning the small variant of each image and the
     * same cover_default fallback; a name added to one method belongs in the other too.
     */
    public int getSmallImageId() {

        if (name.equalsIgnoreCase("youtube")) {
            return R.mipmap.youtube_small;
        } else if (name.equalsIgnoreCase("bilibili")) {
            return R.mipmap.bilibili_small;
        } else if (name.equalsIgnoreCase("优酷")) {
            return R.mipmap.youku_small;
        } else if (name.equalsIgnoreCase("爱奇艺")) {
            return R.mipmap.iqiyi_small;
        } else if (name.equalsIgnoreCase("网易云音乐")) {
            return R.mipmap.netease_small;
        } else if (name.equalsIgnoreCase("酷我音乐")) {
            return R.mipmap.kuwo_small;
        } else if (name.equalsIgnoreCase("QQ音乐")) {
            return R.mipmap.qqmusic_small;
        }

        return R.mipmap.cover_default;
    }
}
