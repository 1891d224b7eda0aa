/*
 * Receives a link the user selects, and a link resolved to a URL, refer value and isManual flag.
 */
package com.obvitix.audiocutter.listener;

import com.obvitix.audiocutter.model.Link;

public interface LinkListener {
    void onLinkSelected(Link link);
    void onLinkResolved(String url, String refer, int isManual);
}
