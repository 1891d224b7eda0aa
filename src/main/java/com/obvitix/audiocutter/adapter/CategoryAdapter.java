/*
 * Shows category names as plain text rows. getView inflates item_category when there is no row to
 * reuse, keeps its single TextView in a holder tag, and sets it to the name of the category at the
 * position.
 */
package com.obvitix.audiocutter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obvitix.audiocutter.model.Category;
import com.cydavo.netflixsv5.R;

import java.util.ArrayList;

public class CategoryAdapter extends ArrayAdapter<Category> {
    private ArrayList<Category> categories;
    private final LayoutInflater inflater;
    private Context context;
    public CategoryAdapter(ArrayList<Category> categories, Context context) {
        // Resource id 0 goes to ArrayAdapter because getView inflates item_category itself.
        super(context, 0, categories);
        this.categories = categories;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Nullable
    @Override
    public Category getItem(int position) {
        return categories.get(position);
    }

    @Override
    public int getCount() {
        // There is no null check, so the list given to the constructor must not be null.
        return categories.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        // A recycled row already carries its holder in the tag, so only new rows pay for the
        // inflate and lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_category, parent, false);
            holder = new CategoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        holder.nameView.setText(categories.get(position).getName());
        return convertView;
    }

    static class CategoryViewHolder {
        private TextView nameView;
        public CategoryViewHolder(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.tvCategoryName);
        }
    }
}
