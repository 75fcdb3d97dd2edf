/*
 * Wraps UMeng configuration and event calls in static methods sharing one application Context.
 * preInit or init must store that context first; until then every send call returns without doing
 * anything. The typed senders each build a small attribute map and post it under a fixed event ID
 * through sendEventObject, while sendEvent posts a bare event ID.
 */
package com.jalvono.common.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's analytics events to UMeng. preInit may run at every start; init (full
 * collection) only after the user has agreed to the statement.
 */
public class UMengManager {
    private static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String CHANNEL = "Umeng";

    /**
     * Event IDs sent to UMeng; renaming one reports under a new ID, separate from earlier data.
     */
    private static final String EVENT_OPEN_SETTINGS = "Open_Settings";
    private static final String EVENT_OPEN_ABOUT_LINK = "Open_About_Link";
    private static final String EVENT_RECORD_FINISH = "Record_Finish";
    private static final String EVENT_ADV_ERROR = "Adv_Error";

    /**
     * Application context, so holding it statically keeps no Activity alive; null until preInit or
     * init.
     */
    private static Context sContext;

    public static void preInit(Context context) {
        sContext = context.getApplicationContext();
        UMConfigure.preInit(sContext, APP_KEY, CHANNEL);
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        // The final empty string is the push secret argument.
        UMConfigure.init(sContext, APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public static void sendEvent(String eventId) {
        if (sContext == null) {
            return;
        }
        MobclickAgent.onEvent(sContext, eventId);
    }

    /**
     * @param item the settings row opened, e.g. "Help"
     */
    public static void sendOpenSettingsEventData(String item) {
        Map<String, Object> data = new HashMap<>();
        data.put("item", item);
        sendEventObject(EVENT_OPEN_SETTINGS, data);
    }

    /**
     * @param link the about-screen link opened, e.g. "License"
     */
    public static void sendOpenAboutLinkEventData(String link) {
        Map<String, Object> data = new HashMap<>();
        data.put("link", link);
        sendEventObject(EVENT_OPEN_ABOUT_LINK, data);
    }

    public static void sendRecordFinishEventData(String host, String recordTime) {
        Map<String, Object> data = new HashMap<>();
        data.put("host", host);
        data.put("record_time", recordTime);
        sendEventObject(EVENT_RECORD_FINISH, data);
    }

    public static void sendAdvErrorEventData(int errorCode, String message) {
        Map<String, Object> data = new HashMap<>();
        // The code is boxed to Integer, so this attribute is sent as a number, not text.
        data.put("code", errorCode);
        data.put("message", message);
        sendEventObject(EVENT_ADV_ERROR, data);
    }

    /**
     * Shared guard: without a stored context the event is dropped silently.
     */
    private static void sendEventObject(String eventId, Map<String, Object> data) {
        if (sContext == null) {
            return;
        }
        MobclickAgent.onEventObject(sContext, eventId, data);
    }
}
