/*
 * Receives results from SezonLukDiziScraper: unresolved embed sources or finished Links.
 */
package com.obvitix.audiocutter.sezonlukdizi;

import com.obvitix.audiocutter.model.Link;

public interface ResolveCallback {
    void onSourceFound(String src, String baslik, int type);
    void onLinkFound(Link link);
}
