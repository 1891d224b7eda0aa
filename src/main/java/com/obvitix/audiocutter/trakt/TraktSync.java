package com.obvitix.audiocutter.trakt;

import android.content.Context;

import com.obvitix.audiocutter.util.ActivityHelper;

import java.lang.ref.WeakReference;

/**
 * Keeps a Trakt sign-in: syncWithToken stores the token as the setting "token_trakt", which the
 * collection calls read.
 */
public class TraktSync {
    private final WeakReference<Context> context;

    public TraktSync(WeakReference<Context> context) {
        this.context = context;
    }

    /** Stores the token before it returns; without a context left, nothing is stored. */
    public void syncWithToken(String token) {
        Context c = context.get();
        if (c != null)
            ActivityHelper.getInstance(c).putString("token_trakt", token);
    }

    /** Nothing runs after syncWithToken returns: this lets the context go. */
    public void cancel() {
        context.clear();
    }
}
