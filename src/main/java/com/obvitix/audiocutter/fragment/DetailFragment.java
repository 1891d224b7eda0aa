/*
 * Shows the detail screen for a movie (type 0) or a TV show (type 1). It reads the id and display
 * fields from its arguments. initViews starts a fixed chain: loadImdbId fetches external ids, then
 * loadDetails always runs, whether that lookup succeeds or fails. Then detailCallback fills in any
 * missing cover, poster, overview, genres, runtime, rating and seasons from the response, and only
 * after that builds the pager. The pager holds Overview, Seasons (TV shows only) and See Also
 * child pages. The public focus helpers ask those child pages and DetailActivity where focus is
 * and move it for back and exit keys. clearState disposes the requests.
 */
package com.obvitix.audiocutter.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obvitix.audiocutter.DetailActivity;
import com.obvitix.audiocutter.api.HttpClient;
import com.obvitix.audiocutter.base.BaseFragment;
import com.obvitix.audiocutter.detail.MovieDetailFragment;
import com.obvitix.audiocutter.detail.RelatedMoviesFragment;
import com.obvitix.audiocutter.detail.SeasonsFragment;
import com.obvitix.audiocutter.model.Category;
import com.obvitix.audiocutter.model.Season;
import com.obvitix.audiocutter.parser.CategoryParser;
import com.obvitix.audiocutter.util.ActivityHelper;
import com.obvitix.audiocutter.util.AppUtils;
import com.cydavo.netflixsv5.R;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class DetailFragment extends BaseFragment {
    private ViewPager viewPager;
    /**
     * Assigned by the pager adapter when it builds each page. Each one is null until that page
     * exists, which is why the focus helpers check for null.
     */
    public Fragment infoFragment;
    public Fragment seasonsFragment;
    public Fragment relatedFragment;
    private long movieId;
    private int movieType;
    /**
     * Filled from the arguments. movieOverview, movieThumb and movieCover are replaced from the
     * detail response only when they are empty.
     */
    private String movieTitle, movieOverview, movieYear, movieThumb, movieCover;
    private ArrayList<Season> seasons;
    private ArrayList<Category> categories;
    private ImageView thumbImage;

    private ProgressBar loadingBar;
    private ActivityHelper prefs;
    /**
     * Defaults that are passed to the child pages when the response has no value for them. imdbId
     * stays empty if the external-id lookup fails.
     */
    private int runtime = 0;
    private double rating = 0.0D;
    private String imdbId = "";

    private Disposable detailDisposable;
    private Disposable tvDisposable;
    private Disposable imdbDisposable;

    public boolean shouldCloseOnBack() {
        return false;
    }

    /**
     * Returns true when back was used to move focus. This only happens on page 0 once the info
     * page is added. If the activity tabs have focus, focus returns to the info page's default
     * view. If a button has focus, moveFocusBack runs: buttons one and three for a movie, and also
     * button two for a TV show. In every other case it returns false.
     */
    public boolean handleBackPress() {
        if (viewPager.getCurrentItem() == 0) {
            if (infoFragment != null && infoFragment.isAdded()) {
                if (movieType == 0) {
                    if (getActivity() != null && ((DetailActivity) getActivity()).isTabFocused()) {
                        ((MovieDetailFragment) infoFragment).requestDefaultFocus();
                        return true;
                    }

                    if (((MovieDetailFragment) infoFragment).isFirstButtonFocused() || ((MovieDetailFragment) infoFragment).isThirdButtonFocused()) {
                        ((MovieDetailFragment) infoFragment).moveFocusBack();
                        return true;
                    }
                    else if (((MovieDetailFragment) infoFragment).isContentFocused()) {
                        return false;
                    }
                } else {
                    if (getActivity() != null && ((DetailActivity) getActivity()).isTabFocused()) {
                        ((MovieDetailFragment) infoFragment).requestDefaultFocus();
                        return true;
                    }

                    if (((MovieDetailFragment) infoFragment).isFirstButtonFocused() ||
                        ((MovieDetailFragment) infoFragment).isSecondButtonFocused() ||
                        ((MovieDetailFragment) infoFragment).isThirdButtonFocused()) {
                        ((MovieDetailFragment) infoFragment).moveFocusBack();
                        return true;
                    }
                    else if (((MovieDetailFragment) infoFragment).isContentFocused()) {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true when it moved focus. On the Overview page, focused content goes to its default
     * focus and a focused button hands focus to the activity tabs. On the See Also page (page 1 of
     * a movie, page 2 of a TV show), only the first row of the related grid hands focus to the tabs.
     */
    public boolean handleExitNavigation() {
        if (viewPager.getCurrentItem() == 0) {
            if (movieType == 0) {
                if (infoFragment != null && infoFragment.isAdded()) {
                    if (((MovieDetailFragment) infoFragment).isContentFocused()) {
                        ((MovieDetailFragment) infoFragment).requestDefaultFocus();
                        return true;
                    }
                    // A movie's info page checks only the first and third buttons, while a TV
                    // show's page also checks the second.
                    if ((((MovieDetailFragment) infoFragment).isFirstButtonFocused() || ((MovieDetailFragment) infoFragment).isThirdButtonFocused()) && getActivity() != null) {
                        ((DetailActivity) getActivity()).focusTabs();
                        return true;
                    }
                }
            } else {
                if (infoFragment != null && infoFragment.isAdded()) {
                    if (((MovieDetailFragment) infoFragment).isContentFocused()) {
                        ((MovieDetailFragment) infoFragment).requestDefaultFocus();
                        return true;
                    }
                    if (((MovieDetailFragment) infoFragment).isFirstButtonFocused() ||
                        ((MovieDetailFragment) infoFragment).isSecondButtonFocused() ||
                        ((MovieDetailFragment) infoFragment).isThirdButtonFocused()) {
                        if (getActivity() != null) {
                            ((DetailActivity) getActivity()).focusTabs();
                            return true;
                        }
                    }
                }
            }
        }
        else if (viewPager.getCurrentItem() == (movieType == 0 ? 1 : 2)) {
            // With 4 columns, selected positions 0 to 3 form the first row and send focus to the
            // tabs. Position 4 is in the second row and returns false.
            if (relatedFragment != null && ((RelatedMoviesFragment) relatedFragment).isListFocused()) {
                // only the first row of the grid moves focus up to the tabs
                if (((RelatedMoviesFragment) relatedFragment).getSelectedPosition() < ((RelatedMoviesFragment) relatedFragment).getColumnCount()) {
                    if (getActivity() != null) {
                        ((DetailActivity) getActivity()).focusTabs();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True when the related grid has focus and the selection is the rightmost cell of its row.
     * With 4 columns, positions 3, 7 and 11 give (position + 1) % 4 == 0. It does not check which
     * pager page is showing.
     */
    public boolean isLastInRow() {
        if (relatedFragment != null && ((RelatedMoviesFragment) relatedFragment).isListFocused()) {
            if (((((RelatedMoviesFragment) relatedFragment).getSelectedPosition() + 1) % (((RelatedMoviesFragment) relatedFragment).getColumnCount()) == 0)) {
                return true;
            }
        }
        return false;
    }

    public void selectPage(int pos) {
        // The pager is bound in bindViews, so a call made before that point does nothing.
        if (viewPager != null) {
            viewPager.setCurrentItem(pos);
        }
    }

    /**
     * Returns -1 while the See Also page has not been created yet.
     */
    public int getRelatedColumnCount() {
        if (relatedFragment != null) {
            return ((RelatedMoviesFragment) relatedFragment).getColumnCount();
        }
        return -1;
    }

    /**
     * Empty after bindViews. It is replaced with the parsed seasons when a TV show's details load,
     * and the caller gets that same list object.
     */
    public ArrayList<Season> getSeasons() {
        return seasons;
    }

    @Override
    public void clearState() {
        // Disposes each request that was started, so its callback cannot update views or start the
        // next step of the chain.
        if (detailDisposable != null) detailDisposable.dispose();
        if (tvDisposable != null) tvDisposable.dispose();
        if (imdbDisposable != null) imdbDisposable.dispose();
    }

    /**
     * The arguments start empty. In initViews, missing movie_type and movie_id read as 0, so
     * callers must add these keys themselves.
     */
    public static DetailFragment newInstance() {
        
        Bundle args = new Bundle();
        DetailFragment fragment = new DetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            movieType = getArguments().getInt("movie_type");
            movieId = getArguments().getLong("movie_id");
            movieTitle = getArguments().getString("movie_title");
            movieOverview = getArguments().getString("movie_overview");
            movieYear = getArguments().getString("movie_year");
            movieThumb = getArguments().getString("movie_thumb");
            movieCover = getArguments().getString("movie_cover");
        }
        // The pager is set up only in detailCallback, so no child pages exist until the detail
        // response arrives.
        loadImdbId();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int position) {
                // Reports every page change to the host activity, which is cast to DetailActivity.
                if (getActivity() != null) {
                    ((DetailActivity) getActivity()).onDetailPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        });
    }

    @Override
    public void bindViews(View v) {
        if (seasons == null) {
            seasons = new ArrayList<>();
        }
        // Provides the hide_season flag that controls how seasons are parsed for TV shows.
        prefs = ActivityHelper.getInstance(getHostContext());
        loadingBar = v.findViewById(R.id.loading);
        thumbImage = v.findViewById(R.id.imgThumb);
        viewPager = v.findViewById(R.id.viewpager);
    }

    private void loadDetails() {
        // Type 0 requests "movie" details, and any other type requests "tv".
        String type = movieType == 0 ? "movie" : "tv";
        detailDisposable = HttpClient.getDetails(getHostContext(), type, movieId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        detailCallback,
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                // On failure the loader is hidden and a toast is shown, but no
                                // adapter is set, so the pager stays empty.
                                if (loadingBar != null) {
                                    loadingBar.setVisibility(View.GONE);
                                }
                                Toast.makeText(getHostContext(), "Load details failed", Toast.LENGTH_SHORT).show();
                            }
                        });
    }

    /**
     * Runs on the main thread. A null response changes nothing and leaves the loader visible. The
     * order of the steps matters, because the pager adapter built at the end copies these fields
     * into the child pages' arguments.
     */
    private Consumer<JsonElement> detailCallback = new Consumer<JsonElement>() {
        @Override
        public void accept(JsonElement jsonElement) throws Exception {
            if (jsonElement != null) {
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
                if (movieType == 1) {
                    boolean hideSeason = prefs.getBoolean("hide_season");
                    // seasons of this show are not taken from the API response
                    if (movieId == 71446) {
                        // For this id, the season list is built with createSeasons from the poster
                        // URL instead of being parsed from the response.
                        seasons = CategoryParser.createSeasons(movieThumb);
                    }
                    else {
                        seasons = CategoryParser.parseSeasons(jsonElement, hideSeason);
                    }
                    // A season numbered 0 at the head of the list is dropped, so index 0 becomes
                    // the first numbered season. Only the first entry is checked.
                    if (seasons != null && seasons.size() > 0 &&  seasons.get(0).getNumber() == 0) {
                        seasons.remove(0);
                    }
                }
                // categories stays null when "genres" is missing or empty, and that null is what
                // goes into the info page's arguments.
                if (jsonElement.getAsJsonObject().has("genres")) {
                    JsonArray genreArray = jsonElement.getAsJsonObject().get("genres").getAsJsonArray();
                    if (genreArray != null && genreArray.size() > 0) {
                        categories = new ArrayList<>();
                        for (int i = 0; i < genreArray.size(); i++) {
                            JsonObject genreObj = genreArray.get(i).getAsJsonObject();
                            // Each genre object must have "id" and "name" fields.
                            int genreId = genreObj.get("id").getAsInt();
                            String genreName = genreObj.get("name").getAsString();
                            Category category = new Category();
                            category.setId(genreId);
                            category.setName(genreName);
                            categories.add(category);
                        }
                    }
                }

                // Values from the arguments take priority. The response only fills an empty cover
                // or poster, using a size segment that matches each image's use.
                if (TextUtils.isEmpty(movieCover) && !jsonElement.getAsJsonObject().get("backdrop_path").isJsonNull()) {
                    movieCover = "http://image.tmdb.org/t/p/w780/" + jsonElement.getAsJsonObject().get("backdrop_path").getAsString();
                }
                if (TextUtils.isEmpty(movieThumb) && !jsonElement.getAsJsonObject().get("poster_path").isJsonNull()) {
                    movieThumb = "http://image.tmdb.org/t/p/w342/" + jsonElement.getAsJsonObject().get("poster_path").getAsString();
                }
                // A landscape device shows the wide cover as the header image, another the poster,
                // and each one uses a placeholder of matching shape.
                if (AppUtils.isLandscapeDevice(getHostContext())) {
                    imageLoader.load(movieCover)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .crossFade()
                            .placeholder(R.drawable.placeholder_horizontal)
                            .error(R.drawable.placeholder_horizontal)
                            .into(thumbImage);
                } else {
                    imageLoader.load(movieThumb)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.place_holder)
                            .error(R.drawable.place_holder)
                            .crossFade()
                            .into(thumbImage);
                }
                // Runtime is read only for movies, so TV shows keep the default of 0.
                if (movieType == 0) {
                    if (!jsonElement.getAsJsonObject().get("runtime").isJsonNull()) {
                        runtime = jsonElement.getAsJsonObject().get("runtime").getAsInt();
                    }
                }
                if (!jsonElement.getAsJsonObject().get("vote_average").isJsonNull()) {
                    rating = jsonElement.getAsJsonObject().get("vote_average").getAsDouble();
                }
                // The overview from the arguments is kept unless it is empty.
                if (TextUtils.isEmpty(movieOverview))
                    movieOverview = jsonElement.getAsJsonObject().get("overview").getAsString();
                // Built last, so each child page gets the values filled in above.
                DetailPagerAdapter adapter = new DetailPagerAdapter(getChildFragmentManager());
                viewPager.setAdapter(adapter);
                // A limit of 3 keeps all two or three pages alive, so infoFragment and
                // relatedFragment stay attached while the user switches pages.
                viewPager.setOffscreenPageLimit(3);
            }
        }
    };

    /**
     * Type 1 requests "tv" and any other type requests "movie", which matches loadDetails for
     * types 0 and 1.
     */
    private void loadImdbId() {
        String type = movieType == 1 ? "tv" : "movie";
        imdbDisposable = HttpClient.getExternalIds(getHostContext(), type, movieId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<JsonElement>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull JsonElement jsonElement) throws Exception {
                                // imdbId changes only when the response has an "imdb_id" field.
                                if (jsonElement.getAsJsonObject() != null && jsonElement.getAsJsonObject().has("imdb_id")){
                                    imdbId = jsonElement.getAsJsonObject().get("imdb_id").getAsString();
                                }
                                // Both the success handler and the error handler continue to
                                // loadDetails, so the details load with or without an IMDb id.
                                loadDetails();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                loadDetails();
                            }
                        }
                );
    }

    /**
     * Page order: a movie has Overview and See Also, and a TV show has Overview, Seasons and See
     * Also. getCount is 2 or 3, so position 2 only occurs for a TV show.
     */
    public class DetailPagerAdapter extends FragmentPagerAdapter {
        private String[] titles = {"Overview", "Seasons", "See Also"};

        private DetailPagerAdapter(FragmentManager fm) {
            // With this behavior, only the page being shown is resumed. The other pages stay
            // started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            if (movieType == 0) {
                titles = new String[]{"Overview", "See Also"};
            }
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle args = new Bundle();
            if (position == 0) {
                // Saves the created instance so the focus helpers can query it.
                infoFragment = MovieDetailFragment.newInstance();
                fragment = infoFragment;
                args.putString("movie_overview", movieOverview);
                args.putString("movie_thumb", movieThumb);
                args.putString("movie_imdb_id", imdbId);
                args.putString("movie_title", movieTitle);
                args.putLong("movie_id", movieId);
                args.putString("movie_year", movieYear);
                args.putString("movie_cover", movieCover);
                args.putInt("movie_type", movieType);
                // categories may be null here, when the response had no genres.
                args.putParcelableArrayList("categories", categories);
                args.putInt("movie_runtime", runtime);
                args.putDouble("movie_rate", rating);
                args.putParcelableArrayList("seasons", seasons);
                fragment.setArguments(args);
            } else if (position == 2) {
                relatedFragment = RelatedMoviesFragment.newInstance();
                fragment = relatedFragment;
                args.putInt("movie_type", movieType);
                args.putString("movie_imdb_id", imdbId);
                args.putLong("movie_id", movieId);
                fragment.setArguments(args);
            } else if (position == 1) {
                // For a TV show, index 1 is Seasons. For a movie, index 1 is See Also.
                if (movieType == 1) {
                    seasonsFragment = SeasonsFragment.newInstance();
                    fragment = seasonsFragment;
                    args.putLong("movie_id", movieId);
                    args.putString("movie_year", movieYear);
                    args.putString("movie_imdb_id", imdbId);
                    args.putString("movie_title", movieTitle);
                    args.putInt("movie_type", movieType);
                    args.putString("movie_thumb", movieThumb);
                    args.putString("movie_cover", movieCover);
                    args.putParcelableArrayList("seasons", seasons);
                    fragment.setArguments(args);
                } else {
                    relatedFragment = RelatedMoviesFragment.newInstance();
                    fragment = relatedFragment;
                    args.putLong("movie_id", movieId);
                    args.putString("movie_imdb_id", imdbId);
                    fragment.setArguments(args);
                }
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            // Titles come from the same array that getCount uses, so every valid position has a
            // title.
            return titles[position];
        }
    }
}
