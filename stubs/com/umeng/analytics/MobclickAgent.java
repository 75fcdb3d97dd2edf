// Stand-in for UMeng's event API (com.umeng.umsdk:common): events go to the log instead of the analytics service, and only after UMConfigure.init.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import org.apache.log4j.Logger;

import java.util.Map;

public class MobclickAgent {
    private static final Logger LOGGER = Logger.getLogger(MobclickAgent.class);

    public static void onEvent(Context context, String eventId) {
        onEventObject(context, eventId, null);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> data) {
        if (UMConfigure.isInitialized()) {
            LOGGER.info("event " + eventId + (data != null ? " " + data : ""));
        }
    }
}
