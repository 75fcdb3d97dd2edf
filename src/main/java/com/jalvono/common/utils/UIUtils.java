package com.jalvono.common.utils;

import android.content.res.Resources;

/**
 * Scales sizes from the 1080 px wide design to the display.
 */
public class UIUtils {
    private static final float DESIGN_WIDTH = 1080f;

    private static final UIUtils sInstance = new UIUtils();

    public static UIUtils getInstance() {
        return sInstance;
    }

    private UIUtils() {
    }

    /**
     * @param designPx a width in pixels of the 1080 px wide design
     * @return the same share of the display's width, in pixels
     */
    public int getWidth(int designPx) {
        int displayWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        return Math.round(designPx * displayWidth / DESIGN_WIDTH);
    }
}
