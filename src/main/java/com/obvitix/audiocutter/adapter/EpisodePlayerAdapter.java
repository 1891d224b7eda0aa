package com.obvitix.audiocutter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvitix.audiocutter.callback.OnClickEpisodePlayer;
import com.obvitix.audiocutter.model.Episode;
import com.obvitix.audiocutter.utils.ActivityHelper;
import com.cydavo.netflixsv5.R;

import java.util.ArrayList;

/**
 * Each episode cell shows a thumbnail and a season x episode label. A click reports the bound
 * position through OnClickEpisodePlayer.
 */
public class EpisodePlayerAdapter extends RecyclerView.Adapter<EpisodePlayerAdapter.EpisodePlayerViewHolder> {
    private OnClickEpisodePlayer listener;
    private boolean hideThumb = false;
    private ArrayList<Episode> episodes;
    private Context context;
    private c.c.a.q requestManager;

    public EpisodePlayerAdapter(ArrayList<Episode> episodes, Context context, c.c.a.q requestManager) {
        this.episodes = episodes;
        this.requestManager = requestManager;
        this.context = context;
        // hide_episode_thumb is read once, so a changed setting needs a new adapter.
        hideThumb = ActivityHelper.getInstance(context).getBoolean("hide_episode_thumb");
    }

    @Override
    public void onBindViewHolder(@NonNull final EpisodePlayerViewHolder vh, final int position) {
        if (!hideThumb) {
            requestManager.C(episodes.get(position).getThumb())
                    .O(R.drawable.placeholder_horizontal)
                    .K(new c.c.a.y.f_2<String, c.c.a.u.k.h.b_2>() {
                        @Override
                        public boolean a(Exception e, String model, c.c.a.y.j.m_2<c.c.a.u.k.h.b_2> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean b(c.c.a.u.k.h.b_2 resource, String model, c.c.a.y.j.m_2<c.c.a.u.k.h.b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // thumbView is null when item_episode_player has no imgThumb view.
                            if (vh.thumbView != null) {
                                vh.thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                            return false;
                        }
                    })
                    .x(c.c.a.u.i.c_2.ALL)
                    .y()
                    .z()
                    .H(vh.thumbView);
        } else {
            requestManager.A(R.drawable.placeholder_horizontal)
                    .H(vh.thumbView);
        }
        // setListener must be called before the first click, or the click throws
        // NullPointerException. The position comes from this bind.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickEpisode(position);
            }
        });
        // The label is "<season> x <episode>". For example, season 1 episode 4 gives "1 x 4".
        vh.titleView.setText(episodes.get(position).getSeason_number() + " x " +  episodes.get(position).getEpisode_number());
    }

    @NonNull
    @Override
    public EpisodePlayerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode_player, parent, false);
        return new EpisodePlayerViewHolder(view);
    }

    /**
     * The click handler reads this field at click time, so a listener set after binding still
     * receives clicks.
     */
    public void setListener(OnClickEpisodePlayer listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    public static class EpisodePlayerViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbView;
        private TextView titleView;

        public EpisodePlayerViewHolder(View itemV) {
            super(itemV);
            thumbView = (ImageView) itemV.findViewById(R.id.imgThumb);
            titleView = (TextView) itemV.findViewById(R.id.tvName);
        }
    }
}
