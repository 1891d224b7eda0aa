package com.obvitix.audiocutter.callback;

import com.obvitix.audiocutter.model.Movies;

/**
 * A tap on a title in a list; type is the title's own type (0 movie, 1 TV show).
 */
public interface OnClickItemFilm {
    void onClickItem(Movies film, int type);
}
