/*
 * Supplies cast members to an adapter-backed list view, with each row showing a circular photo and
 * a name. getView inflates item_cast only when no row is given for reuse and keeps its views in a
 * CastViewHolder tag. On every call it loads the member's image through Glide and sets the name.
 * Item ids are the positions themselves.
 */
package com.obvitix.audiocutter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvitix.audiocutter.model.Cast;
import com.cydavo.netflixsv5.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CastAdapter extends BaseAdapter {
    private ArrayList<Cast> casts;
    private LayoutInflater inflater;
    private Context context;
    private RequestManager requestManager;

    public CastAdapter(ArrayList<Cast> casts, Context context, RequestManager requestManager) {
        this.casts = casts;
        this.requestManager = requestManager;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows and never reaches getItem or
        // getView.
        return casts == null ? 0 : casts.size();
    }

    @Override
    public Object getItem(int position) {
        return casts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CastViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_cast, parent, false);
            holder = new CastViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CastViewHolder) convertView.getTag();
        }
        // SOURCE keeps only the downloaded original in the disk cache, and the horizontal
        // placeholder shows until the image arrives.
        requestManager.load(casts.get(position).getImage())
                .placeholder(R.drawable.placeholder_horizontal)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .into(holder.thumbView);
        holder.nameView.setText(casts.get(position).getName());
        return convertView;
    }

    /**
     * Caches the photo and name views of one inflated item_cast row.
     */
    public static class CastViewHolder {
        private CircleImageView thumbView;
        private TextView nameView;

        public CastViewHolder(View itemView) {
            thumbView = (CircleImageView) itemView.findViewById(R.id.imgCast);
            nameView = (TextView) itemView.findViewById(R.id.tvNameCast);
        }
    }
}
