/*
 * Shows the user's Trakt collection of movies or shows in a grid. bindViews creates the request
 * containers and the list, and initViews reads the "movie_type" argument and the poster size,
 * builds the adapter and calls loadWatchList. That call needs a network connection and a stored
 * Trakt token. Without a token it shows a login dialog, and the login result (request 101) stores
 * the token and loads again. Each parsed entry is then given its Trakt type and an image request.
 * Clicks on entries either remove them from the collection or open the detail screen, and setType
 * switches between movies and shows.
 */
package com.obvitix.audiocutter.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.obvitix.audiocutter.CollectionActivity;
import com.obvitix.audiocutter.DetailActivity;
import com.obvitix.audiocutter.LoginTraktActivity;
import com.obvitix.audiocutter.LoginTraktLand;
import com.obvitix.audiocutter.MainActivity;
import com.obvitix.audiocutter.adapter.WatchListAdapter;
import com.obvitix.audiocutter.analytics.Analytics;
import com.obvitix.audiocutter.api.HttpClient;
import com.obvitix.audiocutter.api.RetryPolicy;
import com.obvitix.audiocutter.base.BaseFragment;
import com.obvitix.audiocutter.model.WatchList;
import com.obvitix.audiocutter.trakt.TraktSync;
import com.obvitix.audiocutter.util.ActivityHelper;
import com.obvitix.audiocutter.util.AppUtils;
import com.cydavo.netflixsv5.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CollectionFragment extends BaseFragment {
    private int mediaType; // 0 movie - 1 tv show
    private SwipeRefreshLayout refreshLayout;
    private GridView gridView;
    private TextView emptyView;
    private ProgressBar loadingBar, loadMoreBar;
    private WatchListAdapter adapter;
    private ArrayList<WatchList> watchList;
    /**
     * Created with the object, while the other two containers are created lazily in bindViews.
     * This lets clearState dispose this one without a null check.
     */
    private CompositeDisposable removeDisposables = new CompositeDisposable();
    /**
     * loadDisposables holds the collection request; posterDisposables holds one image request for
     * each entry.
     */
    private CompositeDisposable loadDisposables, posterDisposables;
    /**
     * Set by updateMediaType right before each image request: "movie" for mediaType 0, "tv"
     * otherwise.
     */
    private String traktType;
    private ActivityHelper prefs;
    private TraktSync traktSync;

    /**
     * 0 movie,
     * 1 tv show
     */
    private void updateTraktTypes() {
        // Movies get Trakt type 1 and shows type 2. For any other mediaType, no type is set and no
        // images are fetched. A list of N entries starts N image requests.
        switch (mediaType) {
            case 0:
                for (int i = 0; i < watchList.size(); i++) {
                    watchList.get(i).setTrakt_type(1);
                    fetchPosters(i);
                }
                break;

            case 1:
                for (int i = 0; i < watchList.size(); i++) {
                    watchList.get(i).setTrakt_type(2);
                    fetchPosters(i);
                }
                break;
        }
    }

    /**
     * Stores one backdrop and one poster path on entry pos, the entry that is there when the
     * request starts.
     */
    private void fetchPosters(final int pos) {
        // traktType is recomputed on each call, so a setType made between requests is picked up.
        updateMediaType();
        // The entry object is captured now, not looked up by index later. The reply therefore
        // updates the same item even after sortByName has reordered the list or a click has
        // removed it.
        final WatchList watchItem = watchList.get(pos);
        // Errors go through RetryPolicy(50, 10000) before they reach the error consumer.
        posterDisposables.add(HttpClient.getTmdbImages(getHostContext(), traktType, watchItem.getMovieId()).subscribeOn(Schedulers.io()).retryWhen(new RetryPolicy(50, 10000)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonElement>() {
            @Override
            public void accept(@NonNull JsonElement jsonElement) throws Exception {
                String poster = "", backdrop = "";
                JsonArray posters = jsonElement.getAsJsonObject().get("posters").getAsJsonArray();
                // With more than six posters the seventh (index 6) is used, otherwise the first.
                // Example: 10 posters give index 6, 3 posters give index 0, and none leaves the
                // path empty.
                if (posters.size() > 6) {
                    poster = posters.get(6).getAsJsonObject().get("file_path").getAsString();
                } else if (posters.size() > 0) {
                    poster = posters.get(0).getAsJsonObject().get("file_path").getAsString();
                }
                JsonArray backdrops = jsonElement.getAsJsonObject().get("backdrops").getAsJsonArray();
                if (backdrops.size() > 0)
                    backdrop = backdrops.get(0).getAsJsonObject().get("file_path").getAsString();
                // Both addresses are set even when a path is empty, so such an entry gets the size
                // prefix alone.
                watchItem.setCover("http://image.tmdb.org/t/p/w780/" + backdrop);
                watchItem.setThumb("http://image.tmdb.org/t/p/w342/" + poster);
                adapter.notifyDataSetChanged();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // A failed image request only redraws the grid; the entry keeps whatever cover and
                // thumb it had.
                adapter.notifyDataSetChanged();
            }
        }));
    }

    private void showLoginDialog() {
        AlertDialog alertDialog;
        // API 21 and above use ExitPlayer_theme; older versions use Dialog_Dark.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            alertDialog = new AlertDialog.Builder(
                    getActivity(), R.style.ExitPlayer_theme).create();
        } else {
            alertDialog = new AlertDialog.Builder(
                    getActivity(), R.style.Dialog_Dark).create();
        }
        alertDialog.setMessage("Do you want login to Trakt.");
        alertDialog.setButton(alertDialog.BUTTON_POSITIVE, "Login", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (!AppUtils.isLandscapeDevice(getHostContext())) {
                    Intent intent = new Intent(getHostContext(), LoginTraktActivity.class);
                    // Request code 101 is matched in onActivityResult. Portrait and landscape
                    // devices open different login screens.
                    startActivityForResult(intent, 101);
                } else {
                    Intent intent = new Intent(getHostContext(), LoginTraktLand.class);
                    startActivityForResult(intent, 101);
                }
            }
        });
        alertDialog.setButton(alertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialog.show();
        // getButton is called after show(), because the dialog's buttons exist only once it has
        // been shown.
        Button btnPositive = alertDialog.getButton(alertDialog.BUTTON_POSITIVE);
        Button btnNegative = alertDialog.getButton(alertDialog.BUTTON_NEGATIVE);
        btnPositive.setBackground(getResources().getDrawable(R.drawable.button_dialog_focus));
        btnNegative.setBackground(getResources().getDrawable(R.drawable.button_dialog_focus));
        btnPositive.requestFocus();
    }

    /**
     * A new TraktSync is kept in the field so that clearState can cancel it.
     */
    private void saveToken(String token) {
        traktSync = new TraktSync(new WeakReference<>(getHostContext()));
        traktSync.syncWithToken(token);
    }

    private void updateMediaType() {
        if (mediaType == 0)
            traktType = "movie";
        else
            traktType = "tv";
    }

    /**
     * movie_type is filled from the TMDB type and movie_id is parsed as a long. A
     * NullPointerException while building or starting the intent is swallowed, and the screen
     * stays as it is.
     */
    private void openDetail(WatchList watchList) {
        try {
            Intent intent = new Intent();
            intent.setClass(getHostContext(), DetailActivity.class);
            intent.putExtra("movie_id", Long.parseLong(watchList.getMovieId()));
            intent.putExtra("movie_title", watchList.getName());
            intent.putExtra("movie_overview", watchList.getInfo());
            intent.putExtra("movie_type", watchList.getTmdb_type());
            intent.putExtra("movie_year", watchList.getYear());
            intent.putExtra("movie_thumb", watchList.getThumb());
            intent.putExtra("movie_cover", watchList.getCover());

            getHostContext().startActivity(intent);
        } catch (NullPointerException e) {

        }
    }

    /**
     * Without a network connection nothing happens: the spinner and the refresh state are left
     * untouched. The list is not cleared here, so callers that need a fresh list, such as setType,
     * clear it first.
     */
    private void loadWatchList() {
        if (AppUtils.isNetworkConnected(getHostContext())) {
            String type;
            final String object;
            // mediaType 0 requests "movies" and reads each entry's "movie" object; any other value
            // uses "shows" and "show".
            if (mediaType == 0) {
                type = "movies";
                object = "movie";
            } else {
                type = "shows";
                object = "show";
            }
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(false);
            }
            String token = prefs.getString("token_trakt");
            if (!TextUtils.isEmpty(token)) {
                // Runs on io and is handled on the main thread. It has no retry, and it is kept in
                // loadDisposables so that setType and clearState can cancel it.
                loadDisposables.add(HttpClient.getTraktCollection(type, token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement jsonElement) throws Exception {
                        if (loadingBar != null)
                            loadingBar.setVisibility(View.GONE);
                        // A NullPointerException or IndexOutOfBoundsException stops parsing;
                        // entries added before it stay, show and get their artwork.
                        try {
                            JsonArray json = jsonElement.getAsJsonArray();
                            if (json.size() > 0) {
                                for (int j = 0; j < json.size(); j++) {
                                    JsonElement element = json.get(j);
                                    JsonObject entry = element.getAsJsonObject();
                                    // timeAdd is kept in seconds. Example: a parsed value of
                                    // 1,500,000,000,000 ms becomes 1,500,000,000 s, which still
                                    // fits the int cast below (at most 2,147,483,647). A parse
                                    // result of 0 or less is kept unchanged.
                                    long timeAdd = 0;
                                    if (entry.has("updated_at")) {
                                        String updatedAt = entry.get(
                                                "updated_at").getAsString();
                                        if (!TextUtils.isEmpty(updatedAt)) {
                                            timeAdd = AppUtils.parseDateToMillis(updatedAt);
                                            if (timeAdd > 0)
                                                timeAdd = timeAdd / 1000;
                                        }
                                    }
                                    JsonObject item = entry.get(object).getAsJsonObject();
                                    // Entries whose ids.tmdb is JSON null are skipped. A missing
                                    // key gives null here, which the NullPointerException catch
                                    // handles.
                                    if (!item.get("ids").getAsJsonObject().get("tmdb").isJsonNull()) {
                                        int id = item.get("ids").getAsJsonObject().get("tmdb").getAsInt();
                                        String title = item.get("title").getAsString();
                                        String year = String.valueOf(item.get("year").getAsInt());
                                        WatchList watchListItem = new WatchList();
                                        watchListItem.setMovieId(String.valueOf(id));
                                        watchListItem.setName(title);
                                        watchListItem.setYear(year);
                                        watchListItem.setTmdb_type(mediaType);
                                        watchListItem.setTimeAdd((int) timeAdd);
                                        watchList.add(watchListItem);
                                        // The list is re-sorted after every insert, so it stays in
                                        // the order AppUtils.sortWatchList gives while it grows.
                                        AppUtils.sortWatchList(watchList);
                                        loadingBar.setVisibility(View.GONE);
                                        if (watchList.size() > 0) {
                                            emptyView.setVisibility(View.GONE);
                                        } else {
                                            emptyView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                updateTraktTypes();
                            }
                        } catch (NullPointerException | IndexOutOfBoundsException ex) {
                            adapter.notifyDataSetChanged();
                            updateTraktTypes();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // On a failed request, types and images are still requested for any
                        // entries already in the list.
                        updateTraktTypes();
                    }
                }));
            } else {
                showLoginDialog();
            }
        }
    }

    public static CollectionFragment newInstance() {
        Bundle args = new Bundle();
        CollectionFragment fragment = new CollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without a token nothing is sent. mediaType 1 means "shows" and anything else "movies",
     * matching loadWatchList for 0 and 1. Each request is kept in removeDisposables.
     */
    private void removeFromCollection(String tmdbId) {
        // The token is read again on each call, so a login finished after this fragment loaded is
        // picked up.
        String authToken = prefs.getString("token_trakt");
        if (!TextUtils.isEmpty(authToken)) {

            JsonObject item = new JsonObject();
            JsonObject ids = new JsonObject();
            // The TMDB id is sent as a JSON string, exactly as it is stored on the entry.
            ids.addProperty("tmdb", tmdbId);
            item.add("ids", ids);
            JsonArray items = new JsonArray();
            items.add(item);
            String type;
            if (mediaType == 1)
                type = "shows";
            else
                type = "movies";
            removeDisposables.add(HttpClient.removeTraktCollection(items, type, authToken)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonElement>() {
                        @Override
                        public void accept(@NonNull JsonElement jsonElement) throws Exception {
                            Toast.makeText(getHostContext(), "Remove collection success",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            Toast.makeText(getHostContext(), "Remove collection failed",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }));
        }
    }

    /**
     * Case-insensitive sort by name, done only when the list is non-empty, then a redraw. Pending
     * image replies still reach their entries because they hold the entry objects, not indexes.
     */
    public void sortByName() {
        if (watchList != null && watchList.size() > 0) {
            Collections.sort(watchList, new Comparator<WatchList>() {
                @Override
                public int compare(WatchList first, WatchList second) {
                    return first.getName().compareToIgnoreCase(second.getName());
                }
            });
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void clearState() {
        // traktSync exists only after a login result was saved; the other two containers exist
        // only after bindViews.
        if (traktSync != null)
            traktSync.cancel();
        removeDisposables.dispose();
        if (posterDisposables != null)
            posterDisposables.dispose();
        if (loadDisposables != null)
            loadDisposables.dispose();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_grid;
    }

    @Override
    public void initViews() {
        // newInstance supplies an empty bundle, so getInt returns 0 and the fragment starts with
        // movies unless the caller put "movie_type".
        if (getArguments() != null) {
            mediaType = getArguments().getInt("movie_type");
        }
        prefs = ActivityHelper.getInstance(getHostContext());
        int posterSize = prefs.getInt("media_poster_size", 1);
        // Starts at the normal column count, so a poster size other than 0, 1 or 2 keeps the
        // normal layout.
        int columnCount = getResources().getInteger(R.integer.colum_movie_normal);
        if (posterSize == 1) {
            columnCount = getResources().getInteger(R.integer.colum_movie_normal);
        } else if (posterSize == 0) {
            columnCount = getResources().getInteger(R.integer.colum_movie_small);
        } else if (posterSize == 2) {
            columnCount = getResources().getInteger(R.integer.colum_movie_large);
        }
        gridView.setNumColumns(columnCount);
        int padding = getResources().getDimensionPixelOffset(R.dimen.margin_item) * (columnCount + 1);
        int itemWidth = (AppUtils.getScreenWidth() - padding) / columnCount;
        int itemHeight = itemWidth * 9 / 6;
        // The adapter shares watchList, so every later add, remove and sort only needs a
        // notifyDataSetChanged.
        adapter = new WatchListAdapter(watchList, getHostContext(), imageLoader, posterSize);
        adapter.setItemSize(itemWidth, itemHeight);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Clicks are ignored unless the host is a MainActivity that is not finishing,
                // since remove mode is read from it.
                if (getActivity() == null || getActivity().isFinishing() || !(getActivity() instanceof MainActivity))
                    return;
                if (((MainActivity) getActivity()).isRemoveMode()) {
                    // The id is read before remove(position) shifts the list. The entry leaves the
                    // grid at once, whatever the removal request's result.
                    removeFromCollection(watchList.get(position).getMovieId());
                    // The entry leaves the grid before the removal request answers.
                    watchList.remove(position);
                    adapter.notifyDataSetChanged();
                } else {
                    // The click is logged before the detail screen opens.
                    Analytics.logEvent("Detail", getActivity(), "click", watchList.get(position).getName());
                    openDetail(watchList.get(position));
                }
            }
        });
        // The first load happens as soon as the grid is ready.
        loadWatchList();
    }

    @Override
    public void bindViews(View v) {
        // The null checks keep the existing containers and list when bindViews runs again for a
        // new view.
        if (loadDisposables == null)
            loadDisposables = new CompositeDisposable();
        if (watchList == null)
            watchList = new ArrayList<>();
        if (posterDisposables == null)
            posterDisposables = new CompositeDisposable();
        refreshLayout = v.findViewById(R.id.refresh_layout);
        gridView = v.findViewById(R.id.gridview);
        loadingBar = v.findViewById(R.id.loading);
        loadMoreBar = v.findViewById(R.id.loadmore);
        emptyView = v.findViewById(R.id.tvEmpty);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code used by showLoginDialog. On success a non-empty token is stored;
        // a CollectionActivity host is told the result either way, and only success reloads.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String token = data.getStringExtra("token");
                    if (!TextUtils.isEmpty(token))
                        saveToken(token);
                }
                if (getActivity() != null && getActivity() instanceof CollectionActivity) {
                    ((CollectionActivity) getActivity()).onTraktLoginResult();
                }
                // If no token was returned and none is stored, this reload shows the login dialog
                // again.
                loadWatchList();
            } else {
                if (getActivity() != null && getActivity() instanceof CollectionActivity) {
                    ((CollectionActivity) getActivity()).onTraktLoginResult();
                }
            }
        }
    }

    /**
     * Switches between movies (0) and shows (1) and reloads from scratch, cancelling the requests
     * of the type before. It must run after bindViews, since loadingBar and the containers are
     * used without a null check.
     */
    public void setType(int type) {
        mediaType = type;
        // clear() is used rather than dispose(), so the containers accept the requests of the
        // reload below.
        loadDisposables.clear();
        posterDisposables.clear();
        if (watchList != null)
            watchList.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        loadingBar.setVisibility(View.VISIBLE);
        loadWatchList();
    }

    /**
     * Returns the current mediaType: 0 for movies, 1 for shows.
     */
    public int getType() {
        return mediaType;
    }
}
