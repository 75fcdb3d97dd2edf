// Stands in for the AdView ad network's SDK entry point; there is no ad network to set up.
package com.adview.sdk;

import android.content.Context;

public class AdViewSdk {

    public static void init(Context context, String appId) {
        // Nothing to register: the stand-in ads need no app id.
    }
}
