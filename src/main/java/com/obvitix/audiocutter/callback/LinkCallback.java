/*
 * Declares what a listener must handle: a link the user selects, and a link resolved to a URL, a
 * refer value and an isManual flag.
 */
package com.obvitix.audiocutter.callback;

import com.obvitix.audiocutter.model.Link;

public interface LinkCallback {
    void onLinkSelected(Link link);
    void onLinkResolved(String url, String refer, int isManual);
}
