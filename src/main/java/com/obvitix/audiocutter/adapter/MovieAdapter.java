/*
 * Shows movies in a RecyclerView as fixed-size poster items with a title and year, and hands the
 * tapped movie and its type to an OnClickItemFilm callback. Two settings, "hide_poster" and
 * "hide_title_and_year", are read once at construction and decide whether posters load and whether
 * text is set. The item size comes from setItemSize and is applied only when a view holder is
 * created. Each holder remembers the position it was last bound to, so a click can look up its
 * movie.
 */
package com.obvitix.audiocutter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvitix.audiocutter.callback.OnClickItemFilm;
import com.obvitix.audiocutter.model.Movies;
import com.obvitix.audiocutter.util.ActivityHelper;
import com.cydavo.netflixsv5.R;

import java.util.ArrayList;

public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MovieViewHolder> {
    /**
     * Layout-param sizes written into each new item view; both stay 0 until setItemSize is called.
     */
    private int itemWidth;
    private int itemHeight;

    private ArrayList<Movies> films = new ArrayList<>();
    /**
     * Overwritten on every bind, so it holds the position bound most recently.
     */
    private int selectedPosition = 0;
    private OnClickItemFilm filmClickListener;
    private RequestManager requestManager;
    private boolean hidePoster;
    private boolean hideTitleAndYear;
    public MovieAdapter(RequestManager requestManager, ArrayList<Movies> data, Context context, OnClickItemFilm callback) {
        films = data;
        filmClickListener = callback;
        this.requestManager = requestManager;
        ActivityHelper activityHelper = ActivityHelper.getInstance(context);
        hidePoster = activityHelper.getBoolean("hide_poster", false);
        hideTitleAndYear = activityHelper.getBoolean("hide_title_and_year", false);
    }

    private void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(final MovieViewHolder holder, int position) {
        Movies film = films.get(position);
        setSelectedPosition(position);
        // The text colour is reset to white on every bind.
        holder.nameView.setTextColor(Color.WHITE);
        String thumb = film.getThumb();
        if (hidePoster) {
            // With posters hidden, the placeholder still goes through Glide, replacing any earlier
            // poster request on this reused view.
            requestManager.load(R.drawable.place_holder).crossFade().centerCrop().into(holder.thumbView);
        } else {
            requestManager.load(thumb)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.place_holder)
                    .crossFade()
                    .centerCrop()
                    .into(holder.thumbView);
        }
        // When hidden, these views are never set, so the layout's own text stays.
        if (!hideTitleAndYear) {
            holder.yearView.setText(film.getYearSplit());
            holder.nameView.setText(film.getTitle());
        }
        // Stored so the holder's click handler can find this item's movie later.
        holder.position = position;
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_movie, viewGroup, false);
        // Uses the sizes from setItemSize, so that call must come before the first holder is
        // created.
        v.getLayoutParams().width = itemWidth;
        v.getLayoutParams().height = itemHeight;
        // One listener per holder reads films at click time, using the position the holder last
        // stored.
        return new MovieViewHolder(v, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Movies film = films.get(position);
                filmClickListener.onClickItem(film, film.getType());
            }
        });
    }

    @Override
    public int getItemCount() {
        return films.size();
    }

    /**
     * Only holders created after this call take the new size; existing items keep the size they
     * were created with.
     */
    public void setItemSize(int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    /**
     * Registers itself as the item view's click listener and forwards the stored position to the
     * adapter's ItemClickListener.
     */
    public static class MovieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        ImageView thumbView;
        TextView yearView;

        private int position;
        private ItemClickListener listener;

        public MovieViewHolder(View v, ItemClickListener listener) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.tvName);
            thumbView = (ImageView) v.findViewById(R.id.imgThumb);
            yearView = (TextView) v.findViewById(R.id.tvYear);
            this.listener = listener;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position here is the one onBindViewHolder stored at the last bind.
            listener.onItemClick(position);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
