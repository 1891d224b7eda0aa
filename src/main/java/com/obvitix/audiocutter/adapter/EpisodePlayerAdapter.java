/*
 * Lists episodes in a RecyclerView, with each item showing a thumbnail and a "season x episode"
 * label. Taps are reported by position to an OnClickEpisodePlayer callback. The
 * "hide_episode_thumb" setting is read once at construction, and when it is set all thumbnails are
 * replaced by the placeholder. setListener has to be called before any item is tapped, because the
 * click handler calls the listener directly.
 */
package com.obvitix.audiocutter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obvitix.audiocutter.callback.OnClickEpisodePlayer;
import com.obvitix.audiocutter.model.Episode;
import com.obvitix.audiocutter.util.ActivityHelper;
import com.cydavo.netflixsv5.R;

import java.util.ArrayList;

public class EpisodePlayerAdapter extends RecyclerView.Adapter<EpisodePlayerAdapter.EpisodePlayerViewHolder> {
    /**
     * Set only through setListener; the constructor leaves it null.
     */
    private OnClickEpisodePlayer listener;
    private boolean hideThumb = false;
    private ArrayList<Episode> episodes;
    private Context context;
    private RequestManager requestManager;

    public EpisodePlayerAdapter(ArrayList<Episode> episodes, Context context, RequestManager requestManager) {
        this.episodes = episodes;
        this.requestManager = requestManager;
        this.context = context;
        hideThumb = ActivityHelper.getInstance(context).getBoolean("hide_episode_thumb");
    }

    @Override
    public void onBindViewHolder(@NonNull final EpisodePlayerViewHolder holder, final int position) {
        if (!hideThumb) {
            // ALL keeps both the original download and the cropped result in the disk cache.
            requestManager.load(episodes.get(position).getThumb())
                    .placeholder(R.drawable.placeholder_horizontal)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The holder parameter is final so this listener can reach it. Once
                            // the image is ready, the view switches to FIT_XY.
                            if (holder.thumbView != null) {
                                holder.thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                            // Returning false lets Glide still set the loaded image on the view.
                            return false;
                        }
                    })
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .centerCrop()
                    .into(holder.thumbView);
        } else {
            // A placeholder request replaces any earlier thumbnail request on this reused view.
            requestManager.load(R.drawable.placeholder_horizontal)
                    .into(holder.thumbView);
        }
        // The listener is replaced on every bind and reports the position this item was bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickEpisode(position);
            }
        });
        // Season 1, episode 3 shows "1 x 3".
        holder.titleView.setText(episodes.get(position).getSeason_number() + " x " +  episodes.get(position).getEpisode_number());
    }

    @NonNull
    @Override
    public EpisodePlayerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false applies item_episode_player's layout params
        // without adding the view, which RecyclerView does itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode_player, parent, false);
        return new EpisodePlayerViewHolder(view);
    }

    public void setListener(OnClickEpisodePlayer listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list given to the constructor must not be null.
        return episodes.size();
    }

    public static class EpisodePlayerViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbView;
        private TextView titleView;

        public EpisodePlayerViewHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.imgThumb);
            titleView = (TextView) itemView.findViewById(R.id.tvName);
        }
    }
}
