/*
 * Fills a list view with episodes. Each row shows a thumbnail, a numbered title, an overview, an
 * air date, a watch-progress bar and a watched mark. The "hide_episode_thumb" setting is read once
 * at construction, and when it is set every row shows the horizontal placeholder instead of a
 * thumbnail. getView reuses rows through an EpisodeViewHolder tag and sets every view on each
 * call, so nothing carries over from the episode a row showed before.
 */
package com.obvitix.audiocutter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obvitix.audiocutter.model.Episode;
import com.obvitix.audiocutter.util.ActivityHelper;
import com.cydavo.netflixsv5.R;

import java.util.ArrayList;

public class EpisodeAdapter extends ArrayAdapter<Episode> {
    /**
     * Fixed at construction, so a change to the setting only takes effect in a new adapter.
     */
    private boolean hideThumb = false;
    private final LayoutInflater inflater;
    private ArrayList<Episode> episodes;
    private RequestManager requestManager;

    public EpisodeAdapter(ArrayList<Episode> episodes, Context context, RequestManager requestManager) {
        super(context, 0, episodes);
        this.episodes = episodes;
        this.requestManager = requestManager;
        hideThumb = ActivityHelper.getInstance(context).getBoolean("hide_episode_thumb");
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Nullable
    @Override
    public Episode getItem(int position) {
        return episodes.get(position);
    }

    @Override
    public int getCount() {
        return episodes.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EpisodeViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_episode, parent, false);
            holder = new EpisodeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EpisodeViewHolder) convertView.getTag();
        }
        // The final copy lets the anonymous Glide listener below reach this row's holder.
        final EpisodeViewHolder viewHolder = holder;
        if (!hideThumb) {
            requestManager.load(episodes.get(position).getThumb())
                    .placeholder(R.drawable.placeholder_horizontal)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false leaves the failure to Glide's default handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Once the image is ready the scale type switches to FIT_XY,
                            // stretching it to the view's bounds. Returning false still lets Glide
                            // put the image into the view.
                            if (viewHolder.thumbView != null) {
                                viewHolder.thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                            return false;
                        }
                    })
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .crossFade()
                    .into(holder.thumbView);
        } else {
            // Loading the placeholder through Glide replaces any earlier request on this view, so
            // a reused row stops showing an old thumbnail.
            requestManager.load(R.drawable.placeholder_horizontal)
                    .into(holder.thumbView);
        }
        Episode episode = episodes.get(position);
        // The bar shows only for a recent episode with a nonzero duration, filled to getPercent. A
        // recent episode with duration 0, or any episode that is not recent, hides it.
        if (episode.isRecent()) {
            if (episode.getDuration() != 0) {
                holder.progressView.setVisibility(View.VISIBLE);
                holder.progressView.setProgress(episode.getPercent());
            } else {
                holder.progressView.setVisibility(View.GONE);
            }
        } else {
            holder.progressView.setVisibility(View.GONE);
        }
        // The mark is shown or hidden on every call, so a reused row never keeps the previous
        // episode's watched state.
        if (episodes.get(position).isWatched()) {
            holder.markView.setVisibility(View.VISIBLE);
        } else {
            holder.markView.setVisibility(View.GONE);
        }
        // Numbering starts at one from the position: position 0 named "Pilot" shows "1.  Pilot",
        // with two spaces after the dot.
        holder.titleView.setText((position + 1) + ".  " + episodes.get(position).getName());
        holder.overviewView.setText(episodes.get(position).getOverview());
        holder.dateView.setText(episodes.get(position).getDate());
        return convertView;
    }

    /**
     * Caches the six child views of one inflated item_episode row.
     */
    static class EpisodeViewHolder {
        private ImageView thumbView;
        private TextView titleView;
        private TextView overviewView;
        private TextView dateView;
        private ProgressBar progressView;
        private ImageView markView;

        public EpisodeViewHolder(View itemView) {
            thumbView = (ImageView) itemView.findViewById(R.id.imgThumb);
            titleView = (TextView) itemView.findViewById(R.id.tvName);
            overviewView = (TextView) itemView.findViewById(R.id.tvContent);
            dateView = (TextView) itemView.findViewById(R.id.tvDate);
            progressView = (ProgressBar) itemView.findViewById(R.id.percent);
            markView = (ImageView) itemView.findViewById(R.id.mark);
        }
    }
}
