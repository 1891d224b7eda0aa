package com.obvitix.audiocutter.prefetch;

import android.app.Activity;

import com.obvitix.audiocutter.api.HttpClient;
import com.obvitix.audiocutter.source.MovieSource;

import f.a.e1.b_2;
import f.a.t0.f_2;
import f.a.u0.c_2;
import f.a.x0.g_2;

public class Prefetcher {
    private static c_2 loadSubscription;
    private static MovieSource movieSource;

    public static void load(String urlDetail, Activity activity) {
        // The subscription is kept in a static field shared by all callers, and each call
        // overwrites it with the newest one.
        loadSubscription = HttpClient.fetch().M5(b_2.d())
                .e4(f.a.s0.d.a_2.c())
                .I5(new g_2<String>() {
                    @Override
                    public void b(@f_2 String s) {

                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void b(@f_2 Throwable throwable) {

                    }
                });
    }
}
