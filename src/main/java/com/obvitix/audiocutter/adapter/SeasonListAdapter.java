/*
 * RecyclerView version of the season tiles. onCreateViewHolder inflates item_movie, sizes it from
 * setItemSize and attaches a click bridge. onBindViewHolder fills in white name and year text,
 * requests the thumb and stores the bound position in the holder. A tap runs from the holder's
 * onClick through OnSeasonClickListener to the OnItemPositionListener given at construction,
 * carrying that stored position.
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
import com.obvitix.audiocutter.model.Season;
import com.cydavo.netflixsv5.R;

import java.util.ArrayList;

public class SeasonListAdapter extends RecyclerView.Adapter<SeasonListAdapter.SeasonListViewHolder> {
    private ArrayList<Season> seasons;
    private RequestManager requestManager;
    private OnItemPositionListener listener;
    private int itemWidth, itemHeight;

    public SeasonListAdapter(ArrayList<Season> seasons, RequestManager requestManager, OnItemPositionListener listener) {
        this.seasons = seasons;
        this.listener = listener;
        this.requestManager = requestManager;
    }

    @Override
    public void onBindViewHolder(@NonNull SeasonListViewHolder holder, int position) {
        Season item = seasons.get(position);
        holder.title.setText(item.getName());
        holder.year.setText(item.getYear());
        // The colours are set on every bind, overriding any colour from the layout.
        holder.title.setTextColor(Color.WHITE);
        holder.year.setTextColor(Color.WHITE);
        requestManager.load(item.getThumb())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.place_holder)
                .crossFade()
                .centerCrop()
                .into(holder.thumb);
        // Clicks report this stored index from the last bind, not a live adapter position.
        holder.position = position;
    }

    @NonNull
    @Override
    public SeasonListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_movie, parent, false);
        // The size is fixed when the holder is created. It is 0 by 0 unless setItemSize ran first.
        view.getLayoutParams().width = itemWidth;
        view.getLayoutParams().height = itemHeight;

        // The anonymous bridge only forwards the position to the adapter's OnItemPositionListener.
        return new SeasonListViewHolder(view, new OnSeasonClickListener() {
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
        return seasons == null ? 0 : seasons.size();
    }

    static class SeasonListViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private OnSeasonClickListener listener;
        private ImageView thumb;
        private TextView title, year;
        private int position;

        /**
         * Registers the holder as the click handler for the whole tile.
         */
        private SeasonListViewHolder(@NonNull View itemView, OnSeasonClickListener listener) {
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
     * Lets the static holder call back into the adapter without holding a reference to it.
     */
    public interface OnSeasonClickListener {
        void onItemClick(int position);
    }
}
