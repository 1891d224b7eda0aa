/*
 * Shows a list of genre categories fetched over HTTP, and opens CategoryDetailsActivity for the
 * tapped entry, passing the category and a content type. bindViews must run before initViews,
 * because initViews uses the list view and the categories list that bindViews sets up. initViews
 * maps the tab position to a content type, wires the adapter and click handler, and then starts
 * loadCategories. loadCategories runs the request on an IO thread and handles the result on the
 * main thread, replacing the shared list's contents. clearState cancels a request that is still
 * running.
 */
package com.obvitix.audiocutter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.obvitix.audiocutter.CategoryDetailsActivity;
import com.obvitix.audiocutter.adapter.CategoryAdapter;
import com.obvitix.audiocutter.api.HttpClient;
import com.obvitix.audiocutter.base.BaseFragment;
import com.obvitix.audiocutter.model.Category;
import com.obvitix.audiocutter.parser.CategoryParser;
import com.cydavo.netflixsv5.R;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CategoryListFragment extends BaseFragment {
    private ListView listView;
    private ProgressBar loadingBar;
    private ProgressBar loadMoreBar;
    private SwipeRefreshLayout refreshLayout;
    private CategoryAdapter adapter;
    /**
     * Holds the current genre request. It is disposed by clearState and before each new load, so
     * at most one request is live at a time.
     */
    private Disposable disposable;
    /**
     * Created once in bindViews and kept when the view is rebuilt. The adapter and the click
     * handler both read this same instance.
     */
    private ArrayList<Category> categories;
    private int tabPosition;
    /**
     * Set to 0 or 1 in initViews from the tab position. The same value goes to the genre request
     * and to the details screen.
     */
    private int contentType = 0;

    @Override
    public void clearState() {
        // Stops the pending request, so its callbacks no longer update the list or the progress
        // views.
        if (disposable != null) disposable.dispose();
    }

    /**
     * The arguments start empty. Unless a caller adds "position", initViews reads the default 2
     * and loads content type 0.
     */
    public static CategoryListFragment newInstance() {
        
        Bundle args = new Bundle();
        CategoryListFragment fragment = new CategoryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void initViews() {
        // Position 2, which is also the default when the key is missing, maps to type 0. Any other
        // position, for example 0 or 1, maps to type 1.
        tabPosition = getArguments().getInt("position", 2);
        if (tabPosition == 2) {
            contentType = 0;
        }
        else {
            contentType = 1;
        }
        // The adapter shares the categories list, so loaded items show once it is notified, and
        // the click position points at the same entry.
        adapter = new CategoryAdapter(categories, getHostContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(getHostContext(), CategoryDetailsActivity.class);
                intent.putExtra("category_item", categories.get(position));
                intent.putExtra("type", contentType);
                startActivity(intent);
            }
        });
        loadCategories();
    }

    private void loadCategories() {
        // Cancels any earlier request first, so an older response cannot arrive later and
        // overwrite newer results.
        if (disposable != null) disposable.dispose();
        disposable = HttpClient.getGenres(getHostContext(), contentType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement jsonElement) throws Exception {
                        ArrayList<Category> list = CategoryParser.parseCategories(jsonElement);
                        if (list != null) {
                            // Results replace what the list holds from an earlier view of
                            // this fragment. A null result leaves the list unchanged.
                            categories.clear();
                            categories.addAll(list);
                            adapter.notifyDataSetChanged();
                            listView.invalidateViews();
                        }
                        // Success and failure both hide the loader and end a swipe refresh, so no
                        // spinner is left running after either outcome.
                        if (loadingBar != null) {
                            loadingBar.setVisibility(View.GONE);
                        }
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (loadingBar != null) {
                            loadingBar.setVisibility(View.GONE);
                        }
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        // On failure the list keeps whatever it held before, and the user only
                        // gets a short toast.
                        Toast.makeText(getHostContext(), "Load genres failed", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void bindViews(View v) {
        // Created only on the first bind. A rebuilt view therefore shows the previously loaded
        // items until a new response replaces them.
        if (categories == null) {
            categories = new ArrayList<>();
        }
        listView = v.findViewById(R.id.listview);
        loadingBar = v.findViewById(R.id.loading);
        loadMoreBar = v.findViewById(R.id.loadmore);
        refreshLayout = v.findViewById(R.id.refresh_layout);

        // The load-more bar is always hidden here, because the genre list comes back from a single
        // request.
        loadMoreBar.setVisibility(View.GONE);
    }
}
