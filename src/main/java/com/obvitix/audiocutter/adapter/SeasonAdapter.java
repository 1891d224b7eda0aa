/*
 * Shows Season entries as fixed-size tiles in an AdapterView, using the same item_movie layout as
 * the watch list. getView inflates a tile once, sizes it from setItemSize and keeps its views in a
 * SeasonViewHolder tag. On every bind it then loads the season's thumb through the requestManager
 * chain and writes the name and year. Unlike WatchListAdapter it has no switches to hide posters
 * or titles.
 */
package com.obvitix.audiocutter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvitix.audiocutter.model.Season;
import com.cydavo.netflixsv5.R;

import java.util.ArrayList;

public class SeasonAdapter extends ArrayAdapter<Season> {
    private ArrayList<Season> seasons;
    private Context context;
    private int layoutResId;
    private RequestManager requestManager;
    private final LayoutInflater inflater;
    private int itemWidth, itemHeight;

    public SeasonAdapter(ArrayList<Season> seasons, Context context, RequestManager requestManager, int mode) {
        super(context, 0, seasons);
        this.seasons = seasons;
        this.requestManager = requestManager;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutResId = R.layout.item_movie;
    }

    @Nullable
    @Override
    public Season getItem(int position) {
        // Reads the field list, which is the same list handed to the superclass.
        return seasons.get(position);
    }

    public void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }

    @Override
    public int getCount() {
        // There is no null check here, so a null list throws NullPointerException when the count
        // is asked for.
        return this.seasons.size();
    }

    @NonNull
    @Override
    public View getView(int position, View v, ViewGroup parent) {
        SeasonAdapter.SeasonViewHolder holder;
        if (v == null) {
            v = inflater.inflate(layoutResId, parent, false);
            // The size is set only at inflation, and both fields are 0 until setItemSize runs, so
            // call it before the first layout pass.
            v.getLayoutParams().width = itemWidth;
            v.getLayoutParams().height = itemHeight;
            holder = new SeasonAdapter.SeasonViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (SeasonAdapter.SeasonViewHolder) v.getTag();
        }
        // The thumb is requested on every bind with no empty check, so each recycled tile gets a
        // new request. This chain passes DiskCacheStrategy.ALL where WatchListAdapter passes SOURCE.
        requestManager.load(seasons.get(position).getThumb())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.place_holder)
                .crossFade()
                .centerCrop()
                .into(holder.thumb);
        holder.name.setText(seasons.get(position).getName());
        holder.year.setText(seasons.get(position).getYear());
        return v;
    }

    /**
     * Holds the tile's thumb, name and year views, found once per inflation.
     */
    static class SeasonViewHolder {
        private ImageView thumb;
        private TextView name, year;

        public SeasonViewHolder(View v) {
            thumb = v.findViewById(R.id.imgThumb);
            name = v.findViewById(R.id.tvName);
            year = v.findViewById(R.id.tvYear);
        }
    }
}
