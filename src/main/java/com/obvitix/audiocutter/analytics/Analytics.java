package com.obvitix.audiocutter.analytics;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the analytics service, which is not rebuilt here: it writes each event to the log.
 */
public class Analytics {
    public static void logEvent(String event, Activity activity, String action, String label) {
        Log.i("Analytics", event + " " + action + " " + label + " in " + activity.getLocalClassName());
    }
}
