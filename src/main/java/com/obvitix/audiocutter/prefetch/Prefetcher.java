/*
 * Starts one request through HttpClient.fetch, run on the io scheduler and delivered on the
 * Android main thread, with handlers that take the text result and any error and do nothing with
 * either.
 */
package com.obvitix.audiocutter.prefetch;

import android.app.Activity;

import com.obvitix.audiocutter.api.HttpClient;
import com.obvitix.audiocutter.source.MovieSource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class Prefetcher {
    /**
     * Static, so it is shared by every caller: each call to load overwrites it and only the latest
     * subscription stays reachable.
     */
    private static Disposable loadSubscription;
    private static MovieSource movieSource;

    public static void load(String urlDetail, Activity activity) {
        loadSubscription = HttpClient.fetch().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {

                    }
                });
    }
}
