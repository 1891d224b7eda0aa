package com.obvitix.audiocutter.thenos;

import com.obvitix.audiocutter.model.Link;

public interface ThenosLinkCallback {
    void onLinkFound(Link link);
}
