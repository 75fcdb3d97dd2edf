// Stand-in for the Alibaba feedback SDK's FeedbackAPI: the feedback service can't be had in this build.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Intent;

/**
 * Keeps the application and opens a screen saying that feedback is not available.
 */
public class FeedbackAPI {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    /** The stand-in screen has no back icon; nothing to set. */
    public static void setBackIcon(int resId) {
    }

    public static void openFeedbackActivity() {
        Intent intent = new Intent(sApplication, FeedbackActivity.class);
        // Started from the application context, outside any task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sApplication.startActivity(intent);
    }
}
