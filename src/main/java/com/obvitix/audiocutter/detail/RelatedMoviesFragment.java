/*
 * Shows the titles related to one title in a grid, from a single request to HttpClient.getRelated
 * whose reply CategoryParser.parseMovies turns into Movies. bindViews must run before initViews,
 * since initViews uses the views and the list that bindViews sets. The adapter and the click
 * listener share that one list, so titles appended on reply show after notifyDataSetChanged.
 * clearState disposes the pending request.
 */
package com.obvitix.audiocutter.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.obvitix.audiocutter.adapter.MovieListAdapter;
import com.obvitix.audiocutter.api.HttpClient;
import com.obvitix.audiocutter.base.BaseFragment;
import com.obvitix.audiocutter.callback.OnItemPositionListener;
import com.obvitix.audiocutter.model.Movies;
import com.obvitix.audiocutter.parser.CategoryParser;
import com.obvitix.audiocutter.util.ActivityHelper;
import com.cydavo.netflixsv5.R;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The See Also page: titles related to this one ("movie_id"), of its type ("movie_type"), in a
 * grid; a tap opens the title's detail screen.
 */
public class RelatedMoviesFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private ProgressBar loadingBar;
    /**
     * Created only when null, so titles loaded for an earlier view are kept when the view is built
     * again; click positions index this list.
     */
    private ArrayList<Movies> movies;
    private MovieListAdapter adapter;
    /**
     * Set only when initViews finds the list empty and requests it.
     */
    private Disposable disposable;
    /**
     * Zero until initViews has run; getColumnCount hands it out as it is.
     */
    private int columnCount;

    public static RelatedMoviesFragment newInstance() {
        Bundle args = new Bundle();
        RelatedMoviesFragment fragment = new RelatedMoviesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_movie_list;
    }

    @Override
    public void bindViews(View v) {
        if (movies == null)
            movies = new ArrayList<>();
        recyclerView = v.findViewById(R.id.recyclerview);
        loadingBar = v.findViewById(R.id.loading);
    }

    @Override
    public void initViews() {
        // A "movie_type" of 1 asks for TV shows and any other value, including a missing one read
        // as 0, asks for movies; the parser also gets it to choose which fields to read.
        final int type = getArguments().getInt("movie_type");
        ActivityHelper prefs = ActivityHelper.getInstance(getHostContext());
        // The column count always comes from the normal resource here, whatever the poster-size
        // setting.
        columnCount = getResources().getInteger(R.integer.colum_movie_normal);
        recyclerView.setLayoutManager(new GridLayoutManager(getHostContext(), columnCount));
        int itemWidth = getItemWidth(columnCount);
        adapter = new MovieListAdapter(prefs.getBoolean("hide_title_and_year"), prefs.getBoolean("hide_poster"),
                movies, imageLoader, new OnItemPositionListener() {
            @Override
            public void onClickItem(int position) {
                onMovieClick(movies.get(position));
            }
        });
        // The height is 9/6 of the width in integer math: width 200 gives 300, width 155 gives
        // 1395/6 = 232.
        adapter.setItemSize(itemWidth, itemWidth * 9 / 6);
        recyclerView.setAdapter(adapter);
        // A list kept from an earlier view needs no new request.
        if (!movies.isEmpty()) {
            loadingBar.setVisibility(View.GONE);
            return;
        }
        // Only page 1 is requested; no further pages are loaded. The request runs on the io
        // scheduler and the reply is handled on the main thread, where the views may be touched.
        disposable = HttpClient.getRelated(getHostContext(), type == 1 ? "tv" : "movie", getArguments().getLong("movie_id"), 1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement jsonElement) throws Exception {
                        movies.addAll(CategoryParser.parseMovies(jsonElement, type));
                        adapter.notifyDataSetChanged();
                        loadingBar.setVisibility(View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // On failure the grid stays empty and nothing retries.
                        loadingBar.setVisibility(View.GONE);
                    }
                });
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * The position of the focused title, or -1 when no title has focus.
     */
    public int getSelectedPosition() {
        // Needs bindViews to have run; getChildAdapterPosition can itself return -1 for a child
        // with no adapter position.
        View focused = recyclerView.getFocusedChild();
        return focused == null ? -1 : recyclerView.getChildAdapterPosition(focused);
    }

    public boolean isListFocused() {
        // The null check lets this be asked before the views exist.
        return recyclerView != null && recyclerView.hasFocus();
    }

    @Override
    public void clearState() {
        // Only the request is dropped; the loaded titles stay for the next view.
        if (disposable != null)
            disposable.dispose();
    }
}
