package com.obvitix.audiocutter.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cydavo.netflixsv5.R;

/**
 * Reads the app's settings from the default shared preferences, where res/xml/settings.xml puts
 * the defaults that ship with the app. A missing string reads as "" and a missing boolean as
 * false unless a default is given.
 */
public class ActivityHelper {
    private final SharedPreferences prefs;

    private ActivityHelper(Context context) {
        PreferenceManager.setDefaultValues(context, R.xml.settings, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static ActivityHelper getInstance(Context context) {
        return new ActivityHelper(context);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }
}
