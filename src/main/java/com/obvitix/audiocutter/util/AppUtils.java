package com.obvitix.audiocutter.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obvitix.audiocutter.model.WatchList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.TimeZone;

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

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * The milliseconds since 1970 of a UTC time such as "2021-05-01T10:00:00.000Z", or 0 when the
     * text is not one.
     */
    public static long parseDateToMillis(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Sorts the entries in place, the last added first. */
    public static void sortWatchList(ArrayList<WatchList> watchList) {
        Collections.sort(watchList, new Comparator<WatchList>() {
            @Override
            public int compare(WatchList a, WatchList b) {
                return Integer.compare(b.getTimeAdd(), a.getTimeAdd());
            }
        });
    }
}
