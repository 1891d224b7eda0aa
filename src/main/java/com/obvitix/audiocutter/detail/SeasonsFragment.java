/*
 * Shows the seasons handed in the "seasons" argument as a grid of poster tiles, with an empty text
 * when there are none. Nothing is fetched: bindViews turns off the refresh layout and hides the
 * loading bar, and initViews builds a SeasonAdapter over the argument, so clearState has nothing
 * to release.
 */
package com.obvitix.audiocutter.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.obvitix.audiocutter.adapter.SeasonAdapter;
import com.obvitix.audiocutter.base.BaseFragment;
import com.obvitix.audiocutter.model.Season;
import com.cydavo.netflixsv5.R;

import java.util.ArrayList;

/**
 * The Seasons page of a TV show: the seasons it is handed, as poster tiles.
 */
public class SeasonsFragment extends BaseFragment {
    private GridView gridView;
    private TextView emptyView;

    public static SeasonsFragment newInstance() {
        Bundle args = new Bundle();
        SeasonsFragment fragment = new SeasonsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_grid;
    }

    @Override
    public void bindViews(View v) {
        gridView = v.findViewById(R.id.gridview);
        emptyView = v.findViewById(R.id.tvEmpty);
        // This layout's pull-to-refresh would have nothing to reload here.
        v.findViewById(R.id.refresh_layout).setEnabled(false);
        v.findViewById(R.id.loading).setVisibility(View.GONE);
    }

    @Override
    public void initViews() {
        // A missing argument becomes an empty list, which shows the empty text.
        ArrayList<Season> seasons = getArguments().getParcelableArrayList("seasons");
        if (seasons == null)
            seasons = new ArrayList<>();
        int columnCount = getResources().getInteger(R.integer.colum_movie_normal);
        gridView.setNumColumns(columnCount);
        int itemWidth = getItemWidth(columnCount);
        SeasonAdapter adapter = new SeasonAdapter(seasons, getHostContext(), imageLoader, 0);
        // Height is 9/6 of width in integer math: 200 gives 300.
        adapter.setItemSize(itemWidth, itemWidth * 9 / 6);
        gridView.setAdapter(adapter);
        emptyView.setVisibility(seasons.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clearState() {
    }
}
