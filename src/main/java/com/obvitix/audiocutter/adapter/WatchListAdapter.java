/*
 * Shows a list of WatchList entries as fixed-size poster tiles in an AdapterView, using two
 * display switches read from ActivityHelper. getView inflates item_movie and sizes it to the width
 * and height last passed to setItemSize. It keeps the tile's views in a WatchListViewHolder tag,
 * then fills in the poster through requestManager and the label text. setItemSize must be called
 * before the first tiles are inflated, because a recycled tile keeps the size it was created with.
 */
package com.obvitix.audiocutter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvitix.audiocutter.model.WatchList;
import com.obvitix.audiocutter.util.ActivityHelper;
import com.cydavo.netflixsv5.R;

import java.util.ArrayList;

public class WatchListAdapter extends ArrayAdapter<WatchList> {
    private ArrayList<WatchList> watchLists;
    private Context context;
    private int layoutResId;
    private RequestManager requestManager;
    private final LayoutInflater inflater;
    private int itemWidth, itemHeight;
    private boolean hidePoster, hideTitleAndYear;
    public WatchListAdapter(ArrayList<WatchList> watchLists, Context context, RequestManager requestManager, int count) {
        super(context, 0, watchLists);
        this.watchLists = watchLists;
        this.requestManager = requestManager;
        this.context = context;
        ActivityHelper activityHelper = ActivityHelper.getInstance(context);
        // Both switches are read only here, so a changed setting takes effect only in a newly
        // built adapter.
        hidePoster = activityHelper.getBoolean("hide_poster");
        hideTitleAndYear = activityHelper.getBoolean("hide_title_and_year");
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutResId = R.layout.item_movie;
    }

    @Nullable
    @Override
    public WatchList getItem(int position) {
        return watchLists.get(position);
    }

    public void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }

    @Override
    public int getCount() {
        // A null list counts as zero tiles, but getItem and getView index the list directly with
        // no such check.
        return this.watchLists == null ? 0 : this.watchLists.size();
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        WatchListAdapter.WatchListViewHolder holder;
        if (v == null) {
            v = inflater.inflate(layoutResId, parent, false);
            // The size is applied only when a tile is first inflated. Until setItemSize is called
            // both fields hold the int default 0.
            v.getLayoutParams().width = itemWidth;
            v.getLayoutParams().height = itemHeight;
            holder = new WatchListAdapter.WatchListViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (WatchListAdapter.WatchListViewHolder) v.getTag();
        }
        WatchList item = watchLists.get(position);
        // An entry with a null or empty thumb gets the placeholder, so a recycled tile does not
        // keep the previous entry's image.
        if (!TextUtils.isEmpty(item.getThumb())) {
            // With hidePoster set, the placeholder drawable is requested and the entry's thumb
            // address is not used.
            if (hidePoster)
                requestManager.load(R.drawable.place_holder)
                        .into(holder.thumb);
            else requestManager.load(watchLists.get(position).getThumb())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.place_holder)
                    .crossFade()
                    .centerCrop()
                    .into(holder.thumb);
        } else requestManager.load(R.drawable.place_holder)
                .into(holder.thumb);
        // With hideTitleAndYear set, name and year are never written, so the text views keep
        // whatever the layout gives them.
        if (!hideTitleAndYear) {
            // The label depends on the trakt type. Types 1 and 2 show the name alone. Type 4 shows
            // season x episode, for example season 2, episode 5, name "Pilot" gives "2x5 Pilot".
            // Any other type shows the season number and the name, for example "2 Pilot".
            if (item.getTrakt_type() == 2 || item.getTrakt_type() == 1)
                holder.name.setText(item.getName());
            else if (item.getTrakt_type() == 4)
                holder.name.setText(item.getSeason_number() + "x" + item.getEpisode_number() + " " + item.getName());
            else
                holder.name.setText(item.getSeason_number() + " " + item.getName());
            holder.year.setText(watchLists.get(position).getYear());
        }
        return v;
    }

    /**
     * Holds the three views found once per inflated tile, so later binds skip findViewById.
     */
    static class WatchListViewHolder {
        private ImageView thumb;
        private TextView name, year;

        public WatchListViewHolder(View v) {
            thumb = v.findViewById(R.id.imgThumb);
            name = v.findViewById(R.id.tvName);
            year = v.findViewById(R.id.tvYear);
        }
    }
}
