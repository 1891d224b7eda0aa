/*
 * Adapts a list of calendar entries into list rows that show a thumbnail, a title, an air time and
 * a season/episode label. The constructor keeps the list, the Glide request manager and an
 * inflater. getView inflates item_calendar only when no row is given for reuse, keeps its child
 * views in a CalendarViewHolder stored as the view's tag, and rebinds every field from the entry
 * at the position. getItem and getCount read the list passed in, so changes to it show once the
 * adapter is notified.
 */
package com.obvitix.audiocutter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvitix.audiocutter.model.CalendarData;
import com.obvitix.audiocutter.model.Movies;
import com.cydavo.netflixsv5.R;

import java.util.ArrayList;

public class CalendarAdapter extends ArrayAdapter<CalendarData> {
    private ArrayList<CalendarData> calendars;
    private final LayoutInflater inflater;
    private Context context;
    private int layoutId;
    private RequestManager requestManager;

    public CalendarAdapter(ArrayList<CalendarData> calendars, Context context, RequestManager requestManager, int mode) {
        // Resource id 0 goes to ArrayAdapter because getView is overridden and inflates
        // item_calendar itself.
        super(context, 0, calendars);
        this.calendars = calendars;
        this.requestManager = requestManager;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        layoutId = R.layout.item_calendar;
    }

    @Nullable
    @Override
    public CalendarData getItem(int position) {
        // Reads straight from the constructor's list, so an out-of-range position throws
        // IndexOutOfBoundsException.
        return calendars.get(position);
    }

    @Override
    public int getCount() {
        return calendars.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalendarViewHolder holder;
        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // holder attached as the tag; otherwise the holder set here earlier is read back from the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            holder = new CalendarViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CalendarViewHolder) convertView.getTag();
        }
        CalendarData calendar = calendars.get(position);
        // Season 2, episode 5 is shown as "S2 - E5".
        holder.infoView.setText("S" + calendar.getSeason() + " - E" + calendar.getEpisode());
        holder.timeView.setText(calendar.getTime());
        Movies movie = calendar.getMovies();
        if (movie != null) {
            // ALL keeps both the downloaded original and the cropped result in the disk cache, and
            // place_holder shows while the image loads.
            requestManager.load(movie.getThumb())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.place_holder)
                    .crossFade()
                    .centerCrop()
                    .into(holder.thumbView);
            holder.titleView.setText(movie.getTitle());
        } else {
            // An entry without a movie clears what a recycled row showed before.
            requestManager.load(R.drawable.place_holder).into(holder.thumbView);
            holder.titleView.setText("");
        }
        return convertView;
    }

    /**
     * Holds the four child views, found once per inflated row, so rebinding needs no repeated
     * findViewById lookups.
     */
    static class CalendarViewHolder {
        private ImageView thumbView;
        private TextView titleView;
        private TextView timeView;
        private TextView infoView;

        public CalendarViewHolder(View itemView) {
            thumbView = (ImageView) itemView.findViewById(R.id.thumb);
            titleView = (TextView) itemView.findViewById(R.id.tvName);
            timeView = (TextView) itemView.findViewById(R.id.tvTime);
            infoView = (TextView) itemView.findViewById(R.id.tvInfo);
        }
    }
}
