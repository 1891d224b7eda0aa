/*
 * Binds cast members into a RecyclerView, with each item showing a circular photo and a name, and
 * opens CastDetailActivity for the tapped member. onCreateViewHolder inflates item_cast.
 * onBindViewHolder loads the image through Glide, sets the name and installs a click listener that
 * sends the Cast as a Parcelable extra. The context passed to the constructor is the one used to
 * start the activity.
 */
package com.obvitix.audiocutter.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvitix.audiocutter.CastDetailActivity;
import com.obvitix.audiocutter.model.Cast;
import com.cydavo.netflixsv5.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CastRecyclerAdapter extends RecyclerView.Adapter<CastRecyclerAdapter.CastRecyclerViewHolder> {
    private ArrayList<Cast> casts;
    private Context context;
    private RequestManager requestManager;

    public CastRecyclerAdapter(ArrayList<Cast> casts, Context context, RequestManager requestManager) {
        this.casts = casts;
        this.requestManager = requestManager;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull CastRecyclerViewHolder holder, final int position) {
        // SOURCE keeps only the original download on disk, and centerCrop fills the circular view
        // before it clips the image.
        requestManager.load(casts.get(position).getImage())
                .placeholder(R.drawable.placeholder_horizontal)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .centerCrop()
                .into(holder.thumbView);
        holder.nameView.setText(casts.get(position).getName());
        // A new listener replaces the old one on every bind. It captures the position this item
        // was bound at and reads casts at that index when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CastDetailActivity.class);
                // The cast to Parcelable needs Cast to implement Parcelable, or this throws
                // ClassCastException on tap.
                intent.putExtra(CastDetailActivity.EXTRA_CAST, (Parcelable) casts.get(position));
                context.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public CastRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cast, null);
        return new CastRecyclerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no item is ever bound against it.
        return casts == null ? 0 : casts.size();
    }

    /**
     * Caches the photo and name views of one item so onBindViewHolder can set them directly.
     */
    public static class CastRecyclerViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView thumbView;
        private TextView nameView;

        public CastRecyclerViewHolder(View itemView) {
            super(itemView);
            thumbView = (CircleImageView) itemView.findViewById(R.id.imgCast);
            nameView = (TextView) itemView.findViewById(R.id.tvNameCast);
        }
    }
}
