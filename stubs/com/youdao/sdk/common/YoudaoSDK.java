// Stands in for the Youdao ad SDK's entry point (com.youdao.sdk.common.YoudaoSDK); there is no ad network to set up.
package com.youdao.sdk.common;

import android.content.Context;

public class YoudaoSDK {

    public static void init(Context context) {
        // Nothing to set up for the stand-in ads.
    }
}
