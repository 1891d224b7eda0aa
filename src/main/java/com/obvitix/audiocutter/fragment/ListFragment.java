/*
 * Loads a paged list of titles of one type and genre, filtered by year when one is set, from
 * HttpClient.getTitlesByGenre into a grid, a page at a time. initViews picks the column count from
 * the poster-size setting, adds a scroll listener that asks loadPage for the next page near the
 * end, builds the adapter through refresh and loads page 1 when the list is empty. loadPage
 * appends each reply to the shared list and records page and total_pages; loadDone clears the
 * loading flag, which keeps a page from being requested twice. setYear then reload let the host
 * change the year and start over.
 */
package com.obvitix.audiocutter.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.obvitix.audiocutter.adapter.MovieAdapter;
import com.obvitix.audiocutter.api.HttpClient;
import com.obvitix.audiocutter.base.BaseFragment;
import com.obvitix.audiocutter.callback.OnClickItemFilm;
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
 * The titles of one type (argument "type": 0 movies, 1 TV shows) in one genre ("category_id"),
 * of one year when "year" is set, in a grid. The next page loads as the grid nears its end; a
 * tap opens the title's detail screen.
 */
public class ListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private ProgressBar loadingBar, loadMoreBar;
    private MovieAdapter adapter;
    /**
     * Created only when null, so loaded titles survive a new view; the adapter and the scroll
     * check read this same list.
     */
    private ArrayList<Movies> movies;
    private Disposable disposable;
    private int type, categoryId, columnCount;
    /**
     * Both are 0 until a reply succeeds, so the scroll listener asks for nothing before page 1
     * arrives.
     */
    private int page, totalPages;
    /**
     * The argument is read only while this is null, so a year given by setYear before initViews
     * wins over it.
     */
    private String year;
    /**
     * True from loadPage until loadDone, on success or failure alike.
     */
    private boolean loading;

    public static ListFragment newInstance() {
        Bundle args = new Bundle();
        ListFragment fragment = new ListFragment();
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
        loadMoreBar = v.findViewById(R.id.loadmore);
    }

    /**
     * Poster sizes 0, 1 and 2 pick the small, normal and large column counts, as on the home
     * section.
     */
    @Override
    public void initViews() {
        type = getArguments().getInt("type");
        categoryId = getArguments().getInt("category_id");
        if (year == null)
            year = getArguments().getString("year", "");
        int posterSize = ActivityHelper.getInstance(getHostContext()).getInt("media_poster_size", 1);
        // Setting 0 picks small, 2 large, and 1 or any other value normal.
        columnCount = getResources().getInteger(posterSize == 0 ? R.integer.colum_movie_small
                : posterSize == 2 ? R.integer.colum_movie_large : R.integer.colum_movie_normal);
        final GridLayoutManager layoutManager = new GridLayoutManager(getHostContext(), columnCount);
        recyclerView.setLayoutManager(layoutManager);
        // With 4 columns and 20 titles loaded, positions 16 to 19 form the last row, so a last
        // visible position of 16 or more asks for page + 1, unless a page is already loading or
        // none is left.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // the last row coming into view asks for the next page
                if (!loading && page < totalPages && layoutManager.findLastVisibleItemPosition() >= movies.size() - columnCount)
                    loadPage(page + 1);
            }
        });
        // refresh creates the adapter whose notifyDataSetChanged each reply calls.
        refresh();
        if (movies.isEmpty())
            loadPage(1);
    }

    /**
     * Builds the grid's adapter again over the loaded titles, so that changed poster and title
     * settings show.
     */
    public void refresh() {
        // Before bindViews there is no grid to set an adapter on.
        if (recyclerView == null)
            return;
        int itemWidth = getItemWidth(columnCount);
        // A new adapter over the same list each time; the click's type argument is ignored and the
        // title itself opens.
        adapter = new MovieAdapter(imageLoader, movies, getHostContext(), new OnClickItemFilm() {
            @Override
            public void onClickItem(Movies film, int type) {
                onMovieClick(film);
            }
        });
        adapter.setItemSize(itemWidth, itemWidth * 9 / 6);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Drops the loaded titles and loads the first page again, for the year now set.
     */
    public void reload() {
        // Disposing the pending request keeps a late reply for the old year from appending to the
        // cleared list.
        if (disposable != null)
            disposable.dispose();
        movies.clear();
        // The adapter is null if refresh has not built one yet.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        // page and totalPages keep their old values until page 1's reply; loading is set again
        // meanwhile, which holds back the scroll listener.
        loadPage(1);
    }

    public void setYear(String year) {
        // Takes effect at the next reload or initViews; it starts no request.
        this.year = year;
    }

    /**
     * Page 1 shows the full loading bar, later pages the bottom bar; each call replaces the kept
     * disposable.
     */
    private void loadPage(final int pageToLoad) {
        loading = true;
        (pageToLoad == 1 ? loadingBar : loadMoreBar).setVisibility(View.VISIBLE);
        disposable = HttpClient.getTitlesByGenre(getHostContext(), type, categoryId, year, pageToLoad)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement jsonElement) throws Exception {
                        movies.addAll(CategoryParser.parseMovies(jsonElement, type));
                        // page advances only on success, so a failed page is asked for again on
                        // the next scroll.
                        page = pageToLoad;
                        totalPages = jsonElement.getAsJsonObject().get("total_pages").getAsInt();
                        adapter.notifyDataSetChanged();
                        loadDone();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A failure keeps the titles and page as they were, with no message.
                        loadDone();
                    }
                });
    }

    private void loadDone() {
        // Both bars are hidden, whichever one was shown.
        loading = false;
        loadingBar.setVisibility(View.GONE);
        loadMoreBar.setVisibility(View.GONE);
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

    public int getItemCount() {
        return movies.size();
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public void clearState() {
        if (disposable != null)
            disposable.dispose();
    }
}
