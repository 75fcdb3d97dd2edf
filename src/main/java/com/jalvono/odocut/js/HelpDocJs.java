/*
 * Exposes one JavaScript-callable method that opens the help screen through ARouter; its string
 * argument is ignored.
 */
package com.jalvono.odocut.js;

import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.launcher.ARouter;

public class HelpDocJs {

    @JavascriptInterface
    public void open(String str) {
        ARouter.getInstance().build("/app/HelpActivity").navigation();
    }

}
