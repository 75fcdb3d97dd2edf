// Stands in for the Mimo ad SDK's entry point (com.miui.zeus.mimo.sdk.MimoSdk); there is no ad network to set up.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class MimoSdk {

    public static void init(Context context, String appId) {
        // Nothing to register: the stand-in ads need no app id.
    }

    public static void setDebugOn(boolean debugOn) {
    }

    public static void setStagingOn(boolean stagingOn) {
    }
}
