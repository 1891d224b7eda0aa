package com.obvitix.audiocutter.resolver;

import com.obvitix.audiocutter.model.Link;

public interface LinkCallback {
    void onLinkReady(Link link);
}
