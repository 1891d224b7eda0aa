package com.obvitix.audiocutter.callback;

/**
 * A tap on the item at position in a list.
 */
public interface OnItemPositionListener {
    void onClickItem(int position);
}
