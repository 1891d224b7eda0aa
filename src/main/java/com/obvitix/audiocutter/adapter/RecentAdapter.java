/*
 * Adapts recently viewed entries into movie-style tiles with a poster, a name, a year and a check
 * mark for selected entries. Whether posters load and whether text is set depend on "hide_poster"
 * and "hide_title_and_year", read once in the constructor. getView sizes each newly inflated
 * item_movie view from setItemSize, keeps its views in a RecentViewHolder tag, and rebinds on
 * every call.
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
import com.obvitix.audiocutter.model.Recent;
import com.obvitix.audiocutter.util.ActivityHelper;
import com.cydavo.netflixsv5.R;

import java.util.ArrayList;

public class RecentAdapter extends ArrayAdapter<Recent> {
    /**
     * Both stay 0 until setItemSize is called.
     */
    private int itemWidth;
    private int itemHeight;
    private ArrayList<Recent> recents;
    private final LayoutInflater inflater;
    private Context context;
    private int layoutId;
    private RequestManager requestManager;
    private boolean hidePoster;
    private boolean hideTitleAndYear;
    public RecentAdapter(ArrayList<Recent> recents, Context context, RequestManager requestManager, int mode) {
        super(context, 0, recents);
        this.recents = recents;
        this.requestManager = requestManager;
        this.context = context;
        ActivityHelper activityHelper = ActivityHelper.getInstance(context);
        hidePoster = activityHelper.getBoolean("hide_poster");
        hideTitleAndYear = activityHelper.getBoolean("hide_title_and_year");
        inflater = (LayoutInflater) this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
        layoutId = R.layout.item_movie;
    }

    @Nullable
    @Override
    public Recent getItem(int position) {
        return recents.get(position);
    }

    public void setItemSize(int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is asked for.
        return recents == null ? 0 : recents.size();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecentViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            // The size is applied only to newly inflated rows, and reused rows keep the size they
            // were inflated with, so setItemSize must come before the first getView.
            convertView.getLayoutParams().width = itemWidth;
            convertView.getLayoutParams().height = itemHeight;
            holder = new RecentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecentViewHolder) convertView.getTag();
        }
        // The check mark follows isSelected on every call, so a reused tile never keeps an earlier
        // selection.
        if (recents.get(position).isSelected()) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
        if (hidePoster) {
            // A placeholder request replaces any earlier poster request on this reused view.
            requestManager.load(R.drawable.place_holder).into(holder.thumbView);
        } else {
            // Using place_holder as the error drawable keeps the tile filled when the thumbnail
            // fails to load.
            requestManager.load(recents.get(position).getThumbnail())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.place_holder)
                    .crossFade()
                    .into(holder.thumbView);
        }
        // When hidden, name and year are never set, so the layout's own text stays.
        if (!hideTitleAndYear) {
            holder.nameView.setText(recents.get(position).getName());
            holder.yearView.setText(recents.get(position).getYear());
        }
        return convertView;
    }

    /**
     * Caches the poster, name, year and check-mark views of one inflated item_movie tile.
     */
    static class RecentViewHolder {
        private ImageView thumbView;
        private TextView nameView;
        private TextView yearView;
        private ImageView checkView;
        public RecentViewHolder(View itemView) {
            thumbView = (ImageView) itemView.findViewById(R.id.imgThumb);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            yearView = (TextView) itemView.findViewById(R.id.tvYear);
            checkView = (ImageView) itemView.findViewById(R.id.imgCheck);
        }
    }
}
