/*
 * Maps an ad channel string to a concrete ADHandler, matching channel names case-insensitively and
 * using the AdView handler for any empty or unknown channel.
 */
package com.jalvono.adv.external;

import android.text.TextUtils;

import com.jalvono.adv.adview.AdViewADHandler;
import com.jalvono.adv.mimo.MimoADHandler;
import com.jalvono.adv.netease.NetEaseADHandler;

public class ADFactory {
    public static ADHandler createADHandler() {
        return new MimoADHandler();
    }

    public static ADHandler createADHandler(String channel) {
        // Null or empty input also gets the AdView handler, so this method never returns null.
        if (TextUtils.isEmpty(channel)) {
            return new AdViewADHandler();
        } else if (channel.equalsIgnoreCase("mimo")) {
            return new MimoADHandler();
        } else if (channel.equalsIgnoreCase("adview")) {
            return new AdViewADHandler();
        } else if (channel.equalsIgnoreCase("youdao")) {
            return new NetEaseADHandler();
        } else {
            return new AdViewADHandler();
        }
    }
}
