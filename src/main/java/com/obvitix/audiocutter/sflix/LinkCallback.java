package com.obvitix.audiocutter.sflix;

import com.obvitix.audiocutter.model.Link;

public interface LinkCallback {
    void onLink(Link link);
}
