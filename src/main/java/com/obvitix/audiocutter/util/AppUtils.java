package com.obvitix.audiocutter.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydavo.netflixsv5.R;
import com.obvitix.audiocutter.callback.OnItemPositionListener;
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
    /** Adds a tab to the row for each title; a tap on one hands its position to the listener. */
    public static void addTabs(LinearLayout tabs, String[] titles, final OnItemPositionListener listener) {
        for (int i = 0; i < titles.length; i++) {
            TextView tab = (TextView) LayoutInflater.from(tabs.getContext()).inflate(R.layout.item_tab, tabs, false);
            tab.setText(titles[i]);
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickItem(position);
                }
            });
            tabs.addView(tab);
        }
    }

    /** Marks the tab at position red and the others white. */
    public static void markTab(LinearLayout tabs, int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? Color.RED : Color.WHITE);
        }
    }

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
