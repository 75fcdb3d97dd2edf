// Stand-in for UMeng's analytics SDK set-up (com.umeng.umsdk:common): the served SDK's classes fail the JVM's bytecode verifier under Robolectric, and the analytics service is not rebuilt.
package com.umeng.commonsdk;

import android.content.Context;

import org.apache.log4j.Logger;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static volatile boolean sInitialized = false;

    /**
     * Before the user agrees nothing is collected or sent.
     */
    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        sInitialized = true;
        Logger.getLogger(UMConfigure.class).info("analytics started, channel " + channel);
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
