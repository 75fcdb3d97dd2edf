package com.jalvono.common.analytics;

import android.net.Uri;
import android.text.TextUtils;

public class AnalyticsHelper {

    /**
     * Host part of the URL, or "" when the URL is null, empty or has no host.
     */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
