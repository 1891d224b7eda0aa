/*
 * Fills a list or grid with ChoiceCate names, reusing item_category views, and colours the cell at
 * selectedPosition red. setSelectedPosition only stores the index. Cells already on screen keep
 * their colour until getView runs for them again, for example after notifyDataSetChanged.
 */
package com.obvitix.audiocutter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obvitix.audiocutter.model.ChoiceCate;
import com.cydavo.netflixsv5.R;

import java.util.ArrayList;

/**
 * Shows one curated category name per cell; the selected one is red, the others white.
 */
public class CategoryAdapter2 extends ArrayAdapter<ChoiceCate> {
    private ArrayList<ChoiceCate> cates;
    private final LayoutInflater inflater;
    /**
     * Starts at 0, so the first category is red before any selection is set.
     */
    private int selectedPosition;

    public CategoryAdapter2(ArrayList<ChoiceCate> cates, Context context) {
        super(context, 0, cates);
        this.cates = cates;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused view still has its old colour, so the colour is set on every call, not only
        // when the view is inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_category, parent, false);
        }
        TextView nameView = convertView.findViewById(R.id.tvCategoryName);
        nameView.setText(cates.get(position).getName());
        nameView.setTextColor(position == selectedPosition ? Color.RED : Color.WHITE);
        return convertView;
    }
}
