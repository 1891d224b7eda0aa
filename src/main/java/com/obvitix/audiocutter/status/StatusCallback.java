package com.obvitix.audiocutter.status;

import com.obvitix.audiocutter.model.Link;

public interface StatusCallback {
    void onMessage(String msg);
    void onResult(String tmdbId, String providerName);
    void onLinkReady(Link link);
}
