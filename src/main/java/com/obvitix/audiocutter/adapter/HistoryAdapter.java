/*
 * Shows search-history strings one per row from item_history, reusing rows through a
 * HistoryViewHolder tag. The superclass holds the same list, so its getItem reads it too.
 */
package com.obvitix.audiocutter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydavo.netflixsv5.R;

import java.util.ArrayList;

public class HistoryAdapter extends ArrayAdapter<String> {
    private ArrayList<String> historys;
    private Context context;
    private LayoutInflater inflater;
    public HistoryAdapter(@NonNull Context context, ArrayList<String> historys) {
        super(context, 0, historys);
        this.context = context;
        this.historys = historys;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return this.historys == null ? 0 : this.historys.size();
    }

    @Override
    public @NonNull View getView(int position, @Nullable View v, @NonNull ViewGroup parent) {
        HistoryAdapter.HistoryViewHolder holder;
        if (v == null) {
            // The row is inflated without a parent, so its root's layout attributes are not
            // resolved against the list.
            v = inflater.inflate(R.layout.item_history, null);
            holder = new HistoryAdapter.HistoryViewHolder();
            holder.textView = v.findViewById(R.id.tvHistory);
            v.setTag(holder);
        } else {
            holder = (HistoryAdapter.HistoryViewHolder) v.getTag();
        }
        // The list is read live on each bind, so it must not shrink below the positions the list
        // view still asks for.
        holder.textView.setText(this.historys.get(position));
        return v;
    }

    static class HistoryViewHolder {
        TextView textView;
    }
}
