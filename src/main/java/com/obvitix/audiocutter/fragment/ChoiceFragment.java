/*
 * Shows a grid of categories and a grid of titles for the chosen category. The categories come
 * from a JSON string stored under "collection_data", in the array under its "info" key. Choosing a
 * category cancels the requests still running, empties the shared movies list and loads either one
 * page of a TMDB list or the newest entries of a Trakt list into that list. bindViews must run
 * before initViews, which uses both grids without a null check. clearState disposes both request
 * containers when the screen goes away.
 */
package com.obvitix.audiocutter.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import com.obvitix.audiocutter.adapter.CategoryAdapter2;
import com.obvitix.audiocutter.adapter.ListMovieAdapter;
import com.obvitix.audiocutter.api.HttpClient;
import com.obvitix.audiocutter.api.RetryPolicy;
import com.obvitix.audiocutter.base.BaseFragment;
import com.obvitix.audiocutter.model.ChoiceCate;
import com.obvitix.audiocutter.model.Movies;
import com.obvitix.audiocutter.util.ActivityHelper;
import com.obvitix.audiocutter.util.AppUtils;
import com.google.gson.reflect.TypeToken;
import com.cydavo.netflixsv5.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ChoiceFragment extends BaseFragment {
    /**
     * The one list behind movieAdapter: both loaders append to it, the category click handler
     * empties it, and a movie click reads from it by grid position.
     */
    private ArrayList<Movies> movies;
    /**
     * There are two containers, one for each list service, so a category switch can cancel both.
     * clear() keeps a container usable for the next category. dispose() in clearState also
     * disposes any request added to it later, as soon as it is added.
     */
    private CompositeDisposable tmdbDisposables, traktDisposables;
    /**
     * The TMDB page number that loadTmdbList sends; it starts at 1.
     */
    private int page = 1;
    private CategoryAdapter2 cateAdapter;
    private ListMovieAdapter movieAdapter;
    private ProgressBar loadingBar;
    private GridView movieGrid, cateGrid;
    private String collectionData;
    ArrayList<ChoiceCate> cates;
    private ActivityHelper prefs;
    /**
     * Set in initViews from the poster-size setting and returned by getColumnCount.
     */
    private int columnCount;

    /**
     * The arguments bundle is empty; all state is read from preferences in initViews.
     */
    public static ChoiceFragment newInstance() {
        Bundle args = new Bundle();
        ChoiceFragment fragment = new ChoiceFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Adds up to eight entries of a Trakt list to movies. The name argument is not used; on an
     * error the grid stays as it was and a message says so.
     */
    private void loadTraktList(final String userId, final String listId, String type, final String name) {
        // The request runs on the io scheduler and its result is handled on the main thread.
        // Keeping the disposable in traktDisposables lets a category click or clearState cancel
        // it.
        traktDisposables.add(HttpClient.getTraktListItems(userId, listId, type)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonElement>() {
            @Override
            public void accept(@NonNull JsonElement jsonElement) throws Exception {
                ArrayList<Movies> newMovies = new ArrayList<>();
                if (jsonElement != null) {
                    JsonArray json = jsonElement.getAsJsonArray();
                    if (json != null && json.size() > 0) {
                        // Example: with 20 entries, i runs from 19 down to 12, which is eight
                        // items; with 5 entries it runs from 4 down to 0.
                        int length = json.size();
                        // at most the last eight entries, newest first
                        for (int i = length - 1; i > length - 9 && i >= 0; i--) {
                            JsonElement el = json.get(i);
                            String mediaType = el.getAsJsonObject().get("type").getAsString();
                            // the title sits under its type's key, "movie" or "show"
                            String title = el.getAsJsonObject().get(mediaType).getAsJsonObject().get("title").getAsString();
                            // If ids.tmdb is missing or not a number, this line throws before
                            // addAll. No entry of the batch is added, and RxJava sends the
                            // exception to the error consumer, which shows the message.
                            int id = el.getAsJsonObject().get(mediaType).getAsJsonObject().get("ids").getAsJsonObject().get("tmdb").getAsInt();
                            Movies movie = new Movies();
                            movie.setId(id);
                            movie.setTitle(title);
                            // 0 is used only for "movie"; any other Trakt type, such as "show",
                            // becomes 1.
                            int type = 0;
                            if (!mediaType.equals("movie")) {
                                type = 1;
                            }
                            movie.setType(type);
                            newMovies.add(movie);
                        }
                        // Appends instead of replacing; emptying the list is the click handler's
                        // job, done before the request starts.
                        movies.addAll(newMovies);
                        movieAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                Toast.makeText(getHostContext(), "Load list failed", Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * Fetches one page of the TMDB list listId, the page the page field names. type and name are
     * not used.
     */
    private void loadTmdbList(final String listId, String type, final String name) {
        // retryWhen hands each upstream error to RetryPolicy(5, 5000), so the error consumer runs
        // only once that policy stops resubscribing. The Trakt loader has no such retry.
        tmdbDisposables.add(HttpClient.getTmdbListItems(listId, getHostContext(), page)
                .subscribeOn(Schedulers.io()).retryWhen(new RetryPolicy(5, 5000)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement jsonElement) throws Exception {
                        ArrayList<Movies> newMovies = new ArrayList<>();
                        if (jsonElement != null) {
                            // The reply must be an object holding a "results" array. A missing key
                            // makes this line throw, and that throw ends up in the error consumer.
                            JsonArray json = jsonElement.getAsJsonObject().get("results").getAsJsonArray();
                            if (json != null && json.size() > 0) {
                                int length = json.size();
                                String mediaType;
                                String title;
                                String year;
                                String cover = "", poster = "";
                                for (int i = 0; i < length; i++) {
                                    JsonElement el = json.get(i);
                                    // For "tv" the title and year come from name and
                                    // first_air_date; for any other media_type they come from
                                    // title and release_date.
                                    mediaType = el.getAsJsonObject()
                                            .get("media_type").getAsString();
                                    if (mediaType.equals("tv")) {
                                        title = el.getAsJsonObject()
                                                .get("name").getAsString();
                                        year = el.getAsJsonObject()
                                                .get("first_air_date").getAsString();

                                    } else {
                                        year = el.getAsJsonObject()
                                                .get("release_date").getAsString();
                                        title = el.getAsJsonObject()
                                                .get("title").getAsString();
                                    }
                                    int id = el.getAsJsonObject().get("id").getAsInt();
                                    // Reset for each entry, so an entry with a null path never
                                    // keeps the previous entry's image address.
                                    poster = "";
                                    cover = "";
                                    // A JSON null path leaves the thumb empty. A missing key makes
                                    // get() return null, which throws and routes the whole batch
                                    // to the error consumer.
                                    if (!el.getAsJsonObject().get("poster_path").isJsonNull())
                                        poster = "http://image.tmdb.org/t/p/w342/" + el.getAsJsonObject().get("poster_path").getAsString();
                                    if (!el.getAsJsonObject().get("backdrop_path").isJsonNull())
                                        cover = "http://image.tmdb.org/t/p/w780/" + el.getAsJsonObject().get("backdrop_path").getAsString();
                                    String overview = el.getAsJsonObject().get("overview").getAsString();
                                    Movies movie = new Movies();
                                    movie.setId(id);
                                    movie.setTitle(title);
                                    if (cover != null)
                                        movie.setCover(cover);
                                    movie.setOverview(overview);
                                    movie.setYear(year);
                                    movie.setThumb(poster);
                                    // 0 only for "movie"; "tv" and any other media_type give 1.
                                    int type = 0;
                                    if (!mediaType.equals("movie")) {
                                        type = 1;
                                    }
                                    movie.setType(type);
                                    newMovies.add(movie);
                                }
                                movies.addAll(newMovies);
                                movieAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(getHostContext(), "Load list failed", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /**
     * A "themoviedb" category loads only when list_id is not 0. Any other type loads only when its
     * id is non-empty; otherwise the grid stays empty. The loading bar is hidden right after the
     * request is started, not when the reply arrives, because the loaders return at once.
     */
    private void loadCategory(int position) {
        ChoiceCate chosen = cates.get(position);
        if ((chosen.getType().equals("themoviedb"))) {
            if (chosen.getList_id()!=0){
                loadTmdbList(String.valueOf(chosen.getList_id()), chosen.getType(), chosen.getName());
            }
        } else {
            if (!TextUtils.isEmpty(chosen.getId()))
                loadTraktList(chosen.getId(), String.valueOf(chosen.getList_id()), chosen.getType(), chosen.getName());
        }
        if (loadingBar != null)
            loadingBar.setVisibility(View.GONE);
    }

    /**
     * Parses the categories, fills the category grid, attaches the click handler and loads the
     * first category. If parsing throws, the exception is swallowed and cates stays as it was.
     * With an empty list the grid is still set up, but nothing loads.
     */
    private void setupCategories() {
        try {
            Gson gson = new Gson();
            // collectionData must be a JSON object whose "info" value is an array that Gson can
            // map to ChoiceCate.
            JsonElement json = gson.fromJson(collectionData, JsonElement.class);
            Type type = new TypeToken<ArrayList<ChoiceCate>>() {
            }.getType();
            ArrayList<ChoiceCate> tempCates = gson.fromJson(
                    json.getAsJsonObject().get("info"), type);
            cates.addAll(tempCates);
        } catch (Exception e) {

        }
        cateAdapter = new CategoryAdapter2(cates, getHostContext());
        // Marks position 0 as selected, matching the automatic loadCategory(0) below.
        cateAdapter.setSelectedPosition(0);
        cateGrid.setAdapter(cateAdapter);
        cateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Clearing first keeps results of the previous category out of the new one, and
                // cancelling its requests keeps their late results out too.
                tmdbDisposables.clear();
                traktDisposables.clear();
                // The movies list is emptied in place, never replaced, because movieAdapter keeps
                // a reference to this same list.
                if (movies != null)
                    movies.clear();
                if (movieAdapter != null)
                    movieAdapter.notifyDataSetChanged();
                if (cateAdapter != null) {
                    cateAdapter.setSelectedPosition(position);
                    cateAdapter.notifyDataSetChanged();
                }
                if (loadingBar != null)
                    loadingBar.setVisibility(View.VISIBLE);
                loadCategory(position);
            }
        });
        if (cates.size() > 0) {
            loadCategory(0);
        }
    }

    /**
     * Compares the grid's selected position with the last category index. With no categories and
     * nothing selected, both sides are -1 (AdapterView.INVALID_POSITION), so the result is true.
     */
    public boolean isLastCategorySelected() {
        return cateGrid.getSelectedItemPosition() == cates.size() - 1;
    }

    @Override
    public void clearState() {
        // Stops the list requests, so no reply or error message comes after the screen is gone.
        if (tmdbDisposables != null)
            tmdbDisposables.dispose();
        // Disposing both containers also covers requests started after this call, since adding to
        // a disposed container disposes the new entry at once.
        if (traktDisposables != null)
            traktDisposables.dispose();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_choice_land;
    }

    @Override
    public void initViews() {
        // The containers and lists are created here, before setupCategories runs, because the
        // loaders add to them.
        prefs = ActivityHelper.getInstance(getHostContext());
        tmdbDisposables = new CompositeDisposable();
        traktDisposables = new CompositeDisposable();
        collectionData = prefs.getString("collection_data");
        cates = new ArrayList<>();
        movies = new ArrayList<>();
        // The setting defaults to 1 (normal). 0 means small and 2 means large; any other value
        // keeps the previous columnCount.
        int posterSize = prefs.getInt("media_poster_size", 1);
        if (posterSize == 1) {
            columnCount = getResources().getInteger(R.integer.colum_movie_normal);
        } else if (posterSize == 0) {
            columnCount = getResources().getInteger(R.integer.colum_movie_small);
        } else if (posterSize == 2) {
            columnCount = getResources().getInteger(R.integer.colum_movie_large);
        }
        movieGrid.setNumColumns(columnCount);
        // One margin per gap, counting both outer edges: columns + 1. Example: an 8 px margin, 3
        // columns and a 1080 px screen give padding 32, width (1080 - 32) / 3 = 349 and height 349
        // * 9 / 6 = 523, using integer division.
        int padding = getResources().getDimensionPixelOffset(R.dimen.margin_item) * (columnCount + 1);
        int itemWidth = (AppUtils.getScreenWidth() - padding) / columnCount;
        int itemHeight = itemWidth * 9 / 6;
        // The adapter shares the movies list, so loaders only mutate that list and call
        // notifyDataSetChanged.
        movieAdapter = new ListMovieAdapter(movies, getHostContext(), imageLoader);
        movieAdapter.setItemSize(itemWidth, itemHeight);
        movieGrid.setAdapter(movieAdapter);
        movieGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes the shared movies list, which matches what the adapter
                // shows.
                onMovieClick(movies.get(position));
            }
        });
        // Without stored collection data, the category grid gets no adapter and no titles load.
        if (!TextUtils.isEmpty(collectionData))
            setupCategories();
    }


    @Override
    public void bindViews(View v) {
        // Runs before initViews, which uses these views without null checks.
        cateGrid = v.findViewById(R.id.gridViewCate);
        movieGrid = v.findViewById(R.id.gridView);
        loadingBar = v.findViewById(R.id.loading);
    }

    /**
     * Only acts when the grid is bound and not already focused, so focus that is already inside
     * the grid keeps its item.
     */
    public void focusCateGrid() {
        if (cateGrid != null && !cateGrid.isFocused()) {
            cateGrid.setSelection(0);
            cateGrid.requestFocus();
        }
    }

    public void focusMovieGrid() {
        if (movieGrid != null && !movieGrid.isFocused()) {
            movieGrid.setSelection(0);
            movieGrid.requestFocus();
        }
    }

    /**
     * Returns -1 when the grid has no selected item.
     */
    public int getSelectedMoviePosition() {
        return movieGrid.getSelectedItemPosition();
    }

    /**
     * Returns 0 until initViews has chosen the column count.
     */
    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Returns false before bindViews has found the grid.
     */
    public boolean isMovieGridFocused() {
        if (movieGrid != null) {
            return movieGrid.isFocused();
        }
        return false;
    }

    public boolean isCateGridFocused() {
        if (cateGrid != null) {
            return cateGrid.isFocused();
        }
        return false;
    }
}
