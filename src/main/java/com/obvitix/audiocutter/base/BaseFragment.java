package com.obvitix.audiocutter.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.obvitix.audiocutter.DetailActivity;
import com.obvitix.audiocutter.model.Movies;
import com.obvitix.audiocutter.util.AppUtils;
import com.cydavo.netflixsv5.R;

/**
 * A screen built from one layout: onCreateView inflates getLayoutId(), hands the view to
 * bindViews to look up its parts, then calls initViews to fill them. clearState runs when the
 * fragment is destroyed, not with its view, so a rebuilt view keeps what the fragment loaded.
 */
public abstract class BaseFragment extends Fragment {
    protected RequestManager imageLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        imageLoader = Glide.with(getActivity());
        bindViews(view);
        initViews();
        return view;
    }

    @Override
    public void onDestroy() {
        clearState();
        super.onDestroy();
    }

    public Context getHostContext() {
        return getActivity();
    }

    /**
     * Opens the title's detail screen, with the extras that DetailActivity hands to its
     * DetailFragment.
     */
    public void onMovieClick(Movies movie) {
        Intent intent = new Intent(getHostContext(), DetailActivity.class);
        intent.putExtra("movie_id", (long) movie.getId());
        intent.putExtra("movie_title", movie.getTitle());
        intent.putExtra("movie_overview", movie.getOverview());
        intent.putExtra("movie_type", movie.getType());
        intent.putExtra("movie_year", movie.getYear());
        intent.putExtra("movie_thumb", movie.getThumb());
        intent.putExtra("movie_cover", movie.getCover());
        startActivity(intent);
    }

    /**
     * The width of a tile when columnCount tiles and a margin_item before, between and after them
     * fill the screen's width.
     */
    public int getItemWidth(int columnCount) {
        int padding = getResources().getDimensionPixelOffset(R.dimen.margin_item) * (columnCount + 1);
        return (AppUtils.getScreenWidth() - padding) / columnCount;
    }

    public abstract int getLayoutId();

    public abstract void bindViews(View v);

    public abstract void initViews();

    public abstract void clearState();
}
