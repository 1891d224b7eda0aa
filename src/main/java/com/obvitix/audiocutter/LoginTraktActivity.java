/*
 * Shows a plain "Signing in" text and requests a Trakt token on an io thread, handling the reply
 * on the main thread. A token is handed back to the caller as the result before the screen
 * finishes. A failed call finishes with RESULT_CANCELED. onDestroy disposes the subscription, so a
 * reply that arrives after the screen is gone neither sets a result nor finishes it.
 */
package com.obvitix.audiocutter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.obvitix.audiocutter.api.HttpClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Stand-in for Trakt's sign-in screen, which is not rebuilt here: it asks the Trakt server for a
 * token and returns RESULT_OK with the String extra "token", or RESULT_CANCELED when it gets none.
 */
public class LoginTraktActivity extends AppCompatActivity {
    /**
     * Set in onCreate and kept only so onDestroy can cancel the token request.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText("Signing in to Trakt...");
        setContentView(message);
        disposable = HttpClient.getTraktToken()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement jsonElement) throws Exception {
                        // The reply must be a JSON object with a string "access_token". If the
                        // lookup throws, RxJava passes the exception to the error consumer below,
                        // so the caller gets RESULT_CANCELED.
                        setResult(Activity.RESULT_OK, new Intent().putExtra("token", jsonElement.getAsJsonObject().get("access_token").getAsString()));
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        disposable.dispose();
        super.onDestroy();
    }
}
