package com.obvitix.audiocutter.scraper2;

import com.obvitix.audiocutter.model.Link;

public interface LinkCallback {
    void onUrlFound(String url);
    void onLinkReady(Link link);
}
