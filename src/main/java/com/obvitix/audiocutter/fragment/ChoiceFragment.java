package com.obvitix.audiocutter.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import c.d.d.e_2;
import c.d.d.h_2;
import c.d.d.k_2;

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

/**
 * Shows a grid of categories read from the stored "collection_data" preference, and beside it the
 * titles of the selected category. Both lists are filled in place, so their adapters must be
 * notified after each change.
 */
public class ChoiceFragment extends BaseFragment {
    private ArrayList<Movies> movies;
    private f.a.u0.b_2 tmdbDisposables, traktDisposables;
    private int page = 1;
    private CategoryAdapter2 cateAdapter;
    private ListMovieAdapter movieAdapter;
    private ProgressBar loadingBar;
    private GridView movieGrid, cateGrid;
    private String collectionData;
    ArrayList<ChoiceCate> cates;
    private ActivityHelper prefs;
    private int columnCount;

    /**
     * The arguments bundle is left empty; everything this fragment shows comes from preferences.
     */
    public static ChoiceFragment newInstance() {
        Bundle args = new Bundle();
        ChoiceFragment fragment = new ChoiceFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Adds up to eight entries of a Trakt list to movies. The name argument is not used, and
     * errors are ignored, so the grid stays as it was.
     */
    private void loadTraktList(final String clientId, final String listId, String type, final String name) {
        traktDisposables.b(HttpClient.getTraktListItems(clientId, listId, type)
                .M5(f.a.e1.b_2.d()).e4(f.a.s0.d.a_2.c()).I5(new f.a.x0.g_2<k_2>() {
            @Override
            public void b(@f.a.t0.f_2 k_2 jsonElement) throws Exception {
                ArrayList<Movies> tempMovi = new ArrayList<>();
                if (jsonElement != null) {
                    h_2 json = jsonElement.k();
                    if (json != null && json.size() > 0) {
                        // With 20 entries the loop reads indices 19 down to 12; with 5 it reads 4
                        // down to 0.
                        int length = json.size();
                        // at most the last eight entries, newest first
                        for (int i = length - 1; i > length - 9 && i >= 0; i--) {
                            k_2 el = json.G(i);
                            String temp = el.m().E("type").s();
                            String title = el.m().E("movie").m().E("title").s();
                            int id = el.m().E("movie").m().E("ids").m().E("tmdb").j();
                            Movies movie = new Movies();
                            movie.setId(id);
                            movie.setTitle(title);
                            int type = 0;
                            // Any type other than "movie" is stored as 1.
                            if (!temp.equals("movie")) {
                                type = 1;
                            }
                            movie.setType(type);
                            tempMovi.add(movie);
                        }
                        // Results are appended, not replaced; the category click handler clears
                        // the list before loading.
                        movies.addAll(tempMovi);
                        movieAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, new f.a.x0.g_2<Throwable>() {
            @Override
            public void b(@f.a.t0.f_2 Throwable throwable) throws Exception {

            }
        }));
    }

    /**
     * Fetches one page of a TMDB list, with clientId as the list id and the page field as the
     * page. type and name are not used.
     */
    private void loadTmdbList(final String clientId, String type, final String name) {
        tmdbDisposables.b(HttpClient.getTmdbListItems(clientId, getHostContext(), page)
                .M5(f.a.e1.b_2.d()).V4(new RetryPolicy(5, 5000)).e4(f.a.s0.d.a_2.c()).I5(new f.a.x0.g_2<k_2>() {
                    @Override
                    public void b(@f.a.t0.f_2 k_2 jsonElement) throws Exception {
                        ArrayList<Movies> tempMovi = new ArrayList<>();
                        if (jsonElement != null) {
                            h_2 json = jsonElement.m().E("results").k();
                            if (json != null && json.size() > 0) {
                                int length = json.size();
                                String temp;
                                String title;
                                String year;
                                String cover = "", poster = "";
                                for (int i = 0; i < length; i++) {
                                    k_2 el = json.G(i);
                                    temp = el.m()
                                            .E("media_type").s();
                                    // Only "tv" entries use name and first_air_date; every other
                                    // media type reads title and release_date.
                                    if (temp.equals("tv")) {
                                        title = el.m()
                                                .E("name").s();
                                        year = el.m()
                                                .E("first_air_date").s();

                                    } else {
                                        year = el.m()
                                                .E("release_date").s();
                                        title = el.m()
                                                .E("title").s();
                                    }
                                    int id = el.m().E("id").j();
                                    if (!el.m().E("poster_path").u())
                                        poster = el.m().E("poster_path").s();
                                    if (!el.m().E("backdrop_path").u())
                                        cover = el.m().E("backdrop_path").s();
                                    String overview = el.m().E("overview").s();
                                    Movies movie = new Movies();
                                    movie.setId(id);
                                    movie.setTitle(title);
                                    if (cover != null)
                                        movie.setCover(cover);
                                    movie.setOverview(overview);
                                    movie.setYear(year);
                                    movie.setThumb(poster);
                                    int type = 0;
                                    // Same mapping as the Trakt list: "movie" gives 0, anything
                                    // else 1.
                                    if (!temp.equals("movie")) {
                                        type = 1;
                                    }
                                    movie.setType(type);
                                    tempMovi.add(movie);
                                }
                                movies.addAll(tempMovi);
                                movieAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, new f.a.x0.g_2<Throwable>() {
                    @Override
                    public void b(@f.a.t0.f_2 Throwable throwable) throws Exception {

                    }
                }));
    }

    /**
     * position must be a valid index into cates. A "themoviedb" category with list id 0, or
     * another category with an empty id, loads nothing.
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
        // The bar is hidden as soon as the request is issued, not when its results arrive.
        if (loadingBar != null)
            loadingBar.setVisibility(View.GONE);
    }

    /**
     * Takes the "info" array of collectionData as categories, wires the category grid and loads
     * the first one. Any parse error is swallowed, leaving cates and the grid empty, and nothing
     * is loaded.
     */
    private void setupCategories() {
        try {
            e_2 gson = new e_2();
            k_2 json = gson.
                    n(collectionData, k_2.class);
            Type type = new TypeToken<ArrayList<ChoiceCate>>() {
            }.getType();
            ArrayList<ChoiceCate> tempCates = gson.j(
                    json.m().E("info"), type);
            cates.addAll(tempCates);
        } catch (Exception e) {

        }
        cateAdapter = new CategoryAdapter2(cates, getHostContext());
        cateAdapter.setSelectedPosition(0);
        cateGrid.setAdapter(cateAdapter);
        cateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Clearing first keeps results of the previous category out of the new one.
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
     * With no categories, size - 1 is -1, which equals AdapterView.INVALID_POSITION, so this is
     * true when nothing is selected.
     */
    public boolean isLastCategorySelected() {
        return cateGrid.getSelectedItemPosition() == cates.size() - 1;
    }

    @Override
    public void clearState() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_choice_land;
    }

    /**
     * Needs bindViews to have run, since the grids are used directly. posterSize 0, 1 and 2 pick
     * the small, normal and large column counts; 1 is the default.
     */
    @Override
    public void initViews() {
        prefs = ActivityHelper.getInstance(getHostContext());
        tmdbDisposables = new f.a.u0.b_2();
        traktDisposables = new f.a.u0.b_2();
        collectionData = prefs.getString("collection_data");
        cates = new ArrayList<>();
        movies = new ArrayList<>();
        int posterSize = prefs.getInt("media_poster_size", 1);
        if (posterSize == 1) {
            columnCount = getResources().getInteger(R.integer.colum_movie_normal);
        } else if (posterSize == 0) {
            columnCount = getResources().getInteger(R.integer.colum_movie_small);
        } else if (posterSize == 2) {
            columnCount = getResources().getInteger(R.integer.colum_movie_large);
        }
        movieGrid.setNumColumns(columnCount);
        // One margin per gap plus both edges: 4 columns with an 8 px margin take 40 px.
        int padding = getResources().getDimensionPixelOffset(R.dimen.margin_item) * (columnCount + 1);
        // Integer division: a 1080 px screen with that padding gives (1080 - 40) / 4 = 260 px per
        // item.
        int mWith = (AppUtils.getScreenWidth() - padding) / columnCount;
        // Height is 1.5 times the width, a 2:3 poster; 260 px wide gives 390 px.
        int mHeight = (mWith) * 9 / 6;
        movieAdapter = new ListMovieAdapter(movies, getHostContext(), imageLoader);
        movieAdapter.setItemSize(mWith, mHeight);
        movieGrid.setAdapter(movieAdapter);
        movieGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                onMovieClick(movies.get(position));
            }
        });
        // Without stored collection data no categories appear and nothing is fetched.
        if (!TextUtils.isEmpty(collectionData))
            setupCategories();
    }


    @Override
    public void bindViews(View v) {
        cateGrid = v.findViewById(R.id.gridViewCate);
        movieGrid = v.findViewById(R.id.gridView);
        loadingBar = v.findViewById(R.id.loading);
    }

    /**
     * Selection jumps to the first item only when focus arrives from elsewhere; an already focused
     * grid keeps its place.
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

    public int getSelectedMoviePosition() {
        return movieGrid.getSelectedItemPosition();
    }

    public int getColumnCount() {
        return columnCount;
    }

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
