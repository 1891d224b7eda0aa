/*
 * Binds Movies entries to item_movie tiles through the RequestManager it is given. A tile is
 * inflated and sized only when no reused view is offered. Each bind loads the thumb and sets the
 * title and year text. A setItemSize call made after tiles exist therefore changes only the tiles
 * inflated later.
 */
package com.obvitix.audiocutter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvitix.audiocutter.model.Movies;
import com.cydavo.netflixsv5.R;

import java.util.ArrayList;

/**
 * Shows Movies entries as poster tiles of the size last passed to setItemSize, set when a tile is
 * first inflated.
 */
public class ListMovieAdapter extends ArrayAdapter<Movies> {
    private ArrayList<Movies> movies;
    private RequestManager requestManager;
    private final LayoutInflater inflater;
    /**
     * Both are 0 until setItemSize is called, so a tile inflated before that call gets width and
     * height 0.
     */
    private int itemWidth, itemHeight;

    public ListMovieAdapter(ArrayList<Movies> movies, Context context, RequestManager requestManager) {
        super(context, 0, movies);
        this.movies = movies;
        this.requestManager = requestManager;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // Inflating with the parent but without attaching gives the tile layout params of the
        // parent's type, which are edited here before the tile is added.
        if (v == null) {
            v = inflater.inflate(R.layout.item_movie, parent, false);
            v.getLayoutParams().width = itemWidth;
            v.getLayoutParams().height = itemHeight;
        }
        Movies movie = movies.get(position);
        // The request is made on every bind. Glide drops an earlier request on the same ImageView,
        // so a reused tile shows the placeholder rather than its previous poster until this load
        // ends.
        requestManager.load(movie.getThumb())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.place_holder)
                .crossFade()
                .centerCrop()
                .into((ImageView) v.findViewById(R.id.imgThumb));
        ((TextView) v.findViewById(R.id.tvName)).setText(movie.getTitle());
        ((TextView) v.findViewById(R.id.tvYear)).setText(movie.getYearSplit());
        return v;
    }
}
