/*
 * Runs a two-page pager of ListFragment pages: movies (type 0) and TV shows (type 1). Both pages
 * start with category_id 16 and an empty year. The movies and TV-shows text views act as tabs.
 * Clicking one switches page, and selecting a page colors its tab red, tags it "1" and refreshes
 * that page's list. The adapter stores the page fragments in static fields. The query methods
 * return -1 or false when a page is not the current one or has not been created. filterByYear sets
 * the year on each existing page and reloads it. bindViews must run before initViews, which uses
 * the views it finds.
 */
package com.obvitix.audiocutter.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvitix.audiocutter.base.BaseFragment;
import com.cydavo.netflixsv5.R;

public class TabbedCategoryFragment extends BaseFragment {
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private TextView moviesTab;
    private TextView tvShowsTab;
    /**
     * Static, so they are shared by every instance of this class. They are set when the adapter
     * builds a page and are not cleared here.
     */
    public static Fragment moviesFragment;
    public static Fragment tvShowsFragment;

    /**
     * The tvMovies view selects page 0, and any other view selects page 1.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tvMovies)
                viewPager.setCurrentItem(0);
            else
                viewPager.setCurrentItem(1);
        }
    };


    /**
     * Has nothing to cancel, because this fragment starts no requests of its own.
     */
    @Override
    public void clearState() {

    }

    public static TabbedCategoryFragment newInstance() {
        
        Bundle args = new Bundle();
        TabbedCategoryFragment fragment = new TabbedCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing until the adapter has created the movies page.
     */
    public void refreshMoviesList() {
        if (moviesFragment != null) {
            ((ListFragment) moviesFragment).refresh();
        }
    }

    public void refreshTvShowsList() {
        if (tvShowsFragment != null) {
            ((ListFragment) tvShowsFragment).refresh();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_anime;
    }

    @Override
    public void initViews() {
        // The colors start on the movies tab to match page 0.
        moviesTab.setTextColor(Color.RED);
        tvShowsTab.setTextColor(Color.WHITE);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    moviesTab.setTextColor(Color.RED);
                    tvShowsTab.setTextColor(Color.WHITE);
                    // The selected tab gets the tag "1" and the other tab gets "0". The text
                    // colors follow the same split.
                    tvShowsTab.setTag("0");
                    moviesTab.setTag("1");
                    // Each time a page is selected its list is refreshed, provided that page has
                    // been created.
                    if (moviesFragment != null)
                        ((ListFragment)moviesFragment).refresh();
                }
                else {
                    moviesTab.setTextColor(Color.WHITE);
                    tvShowsTab.setTextColor(Color.RED);
                    tvShowsTab.setTag("1");
                    moviesTab.setTag("0");
                    if (tvShowsFragment != null)
                        ((ListFragment)tvShowsFragment).refresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setCurrentItem(0);
        moviesTab.setOnClickListener(tabClickListener);
        tvShowsTab.setOnClickListener(tabClickListener);
    }

    @Override
    public void bindViews(View v) {
        viewPager = v.findViewById(R.id.viewpager);
        moviesTab = v.findViewById(R.id.tvMovies);
        tvShowsTab = v.findViewById(R.id.tvTvShow);
    }

    public void focusMoviesTab() {
        // Requests focus only when the tab does not already have it.
        if (!moviesTab.isFocused()) {
            moviesTab.requestFocus();
        }
    }

    public void focusTvShowsTab() {
        if (!tvShowsTab.isFocused()) {
            tvShowsTab.requestFocus();
        }
    }

    /**
     * Applies the year to both lists, even the one that is not shown. A page that has not been
     * created yet keeps the empty year from its arguments.
     */
    public void filterByYear(String year) {
        if (moviesFragment != null) {
            ((ListFragment) moviesFragment).setYear(year);
            ((ListFragment) moviesFragment).reload();
        }
        if (tvShowsFragment != null) {
            ((ListFragment) tvShowsFragment).setYear(year);
            ((ListFragment) tvShowsFragment).reload();
        }
    }

    public int getMoviesPosition() {
        // Returns -1 unless the movies page is current and exists. getTvShowsPosition follows the
        // same rule for page 1.
        if (viewPager.getCurrentItem() == 0 && moviesFragment != null) {
            return ((ListFragment)moviesFragment).getSelectedPosition();
        }
        return -1;
    }

    public int getTvShowsPosition() {
        if (viewPager.getCurrentItem() == 1 && tvShowsFragment != null) {
            return ((ListFragment)tvShowsFragment).getSelectedPosition();
        }
        return -1;
    }

    public int getTvShowsCount() {
        if (viewPager.getCurrentItem() == 1 && tvShowsFragment != null) {
            return ((ListFragment)tvShowsFragment).getItemCount();
        }
        return -1;
    }

    public int getMoviesCount() {
        // Returns -1 unless the movies page is current and exists. Otherwise it returns that
        // list's item count.
        if (viewPager.getCurrentItem() == 0 && moviesFragment != null) {
            return ((ListFragment)moviesFragment).getItemCount();
        }
        return -1;
    }

    public boolean isMoviesTabFocused() {
        return moviesTab != null && moviesTab.isFocused();
    }

    public boolean isTvShowsTabFocused() {
        return tvShowsTab != null && tvShowsTab.isFocused();
    }

    public boolean isMoviesPageSelected() {
        return viewPager.getCurrentItem() == 0;
    }

    public boolean isTvShowsPageSelected() {
        return viewPager.getCurrentItem() == 1;
    }

    public boolean isMoviesLoading() {
        return moviesFragment != null && ((ListFragment)moviesFragment).isLoading();
    }

    public boolean isTvShowsLoading() {
        return tvShowsFragment != null && ((ListFragment)tvShowsFragment).isLoading();
    }

    /**
     * Static, so it has no reference to the outer fragment. It writes into the static page fields
     * instead. Each call to getItem replaces the stored reference with the new instance.
     */
    static class TabPagerAdapter extends FragmentPagerAdapter {

        String[] titles = {"Movies", "TV Shows"};

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (position == 0) {
                fragment = ListFragment.newInstance();
                moviesFragment = fragment;
            }
            else {
                fragment = ListFragment.newInstance();
                tvShowsFragment = fragment;
            }
            Bundle args = new Bundle();
            // Position 0 requests type 0 and any other position requests type 1, matching the
            // order of the tabs.
            if (position == 0) {
                args.putInt("type", 0);
            }
            else {
                args.putInt("type", 1);
            }
            // Both pages get the same category_id and an empty year. filterByYear can change the
            // year later.
            args.putInt("category_id", 16);
            args.putString("year","");
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Two titles, so the pager always has exactly two pages.
            return titles.length;
        }

    }
}
