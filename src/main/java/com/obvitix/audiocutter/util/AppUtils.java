package com.obvitix.audiocutter.util;

import android.content.res.Resources;

/**
 * Small helpers for the screens.
 */
public class AppUtils {
    /** The width of the device's screen in pixels. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
