/*
 * Shows Movies entries as fixed-size tiles in a RecyclerView. Whether titles and posters are
 * hidden is fixed by the caller at construction. onCreateViewHolder inflates item_movie sized from
 * setItemSize and attaches a click bridge. onBindViewHolder fills in the text and the thumb and
 * stores the bound position in the holder. A tap sends that position through OnMovieClickListener
 * to the OnItemPositionListener given here.
 */
package com.obvitix.audiocutter.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvitix.audiocutter.callback.OnItemPositionListener;
import com.obvitix.audiocutter.model.Movies;
import com.cydavo.netflixsv5.R;

import java.util.ArrayList;

public class MovieListAdapter extends RecyclerView.Adapter<MovieListAdapter.MovieListViewHolder> {
    private ArrayList<Movies> movies;
    private RequestManager requestManager;
    private OnItemPositionListener listener;
    private int itemWidth, itemHeight;
    private boolean hidePoster, hideTitle;
    /**
     * Unlike WatchListAdapter, the two switches come from the caller rather than from
     * ActivityHelper.
     */
    public MovieListAdapter(boolean hideTitle, boolean hidePoster, ArrayList<Movies> movies, RequestManager requestManager, OnItemPositionListener listener) {
        this.movies = movies;
        this.requestManager = requestManager;
        this.listener = listener;
        this.hideTitle = hideTitle;
        this.hidePoster = hidePoster;
    }

    @Override
    public void onBindViewHolder(@NonNull MovieListViewHolder holder, int position) {
        Movies item = movies.get(position);
        // With hideTitle set, title and year text are never written, though their colour is still
        // set to white below.
        if (!hideTitle) {
            holder.title.setText(item.getTitle());
            holder.year.setText(item.getYear());
        }
        holder.title.setTextColor(Color.WHITE);
        holder.year.setTextColor(Color.WHITE);
        // With hidePoster set, only the placeholder drawable is requested. Otherwise the movie's
        // thumb is requested with DiskCacheStrategy.SOURCE and the placeholder drawable.
        if (hidePoster)
            requestManager.load(R.drawable.place_holder)
                    .crossFade()
                    .centerCrop()
                    .into(holder.thumb);
        else requestManager.load(item.getThumb())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .centerCrop()
                .placeholder(R.drawable.place_holder)
                .into(holder.thumb);
        // Clicks report this index from the last bind.
        holder.position = position;
    }

    @NonNull
    @Override
    public MovieListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_movie, parent, false);
        // The size is applied once per holder, so setItemSize must run before the first holders
        // are created or tiles are 0 by 0.
        view.getLayoutParams().width = itemWidth;
        view.getLayoutParams().height = itemHeight;

        // The bridge forwards the clicked position to the adapter's listener unchanged.
        return new MovieListViewHolder(view, new OnMovieClickListener() {
            @Override
            public void onItemClick(int position) {
                listener.onClickItem(position);
            }
        });
    }

    public void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items.
        return movies == null ? 0 : movies.size();
    }

    static class MovieListViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private OnMovieClickListener listener;
        private ImageView thumb;
        private TextView title, year;
        private int position;

        /**
         * Finds the tile's views once and makes the whole tile clickable through this holder.
         */
        private MovieListViewHolder(@NonNull View itemView, OnMovieClickListener listener) {
            super(itemView);
            this.listener = listener;
            thumb = itemView.findViewById(R.id.imgThumb);
            title = itemView.findViewById(R.id.tvName);
            year = itemView.findViewById(R.id.tvYear);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            listener.onItemClick(position);
        }
    }

    /**
     * Connects the static holder to the adapter's OnItemPositionListener.
     */
    public interface OnMovieClickListener {
        void onItemClick(int position);
    }
}
