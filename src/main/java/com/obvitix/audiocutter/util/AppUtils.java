package com.obvitix.audiocutter.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Small helpers for the screens.
 */
public class AppUtils {
    /** The width of the device's screen in pixels. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** True on a device held, or standing, in landscape, such as a TV. */
    public static boolean isLandscapeDevice(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
