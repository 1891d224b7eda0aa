/*
 * Opens DetailActivity through open(), which puts the id, type and year extras that a title tap
 * gives and waits until the pager has an adapter and the title view exists. The tests then read
 * the info, genre and overview text and count the pager pages and tabs: two for a movie, three for
 * a show. They check the seasons grid, the related titles list, the hide_season preference, D-pad
 * UP out of the related list and the order in which back moves focus. A last test checks an id the
 * server does not know.
 */
package com.obvitix.audiocutter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cydavo.netflixsv5.R;
import com.obvitix.audiocutter.DetailActivity;
import com.obvitix.audiocutter.StandIn;
import com.obvitix.audiocutter.model.Season;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The detail screen of a movie and of a TV show, opened with the extras a title tap gives. */
@RunWith(RobolectricTestRunner.class)
public class DetailFragmentTest {
    @Before
    public void startServer() throws Exception {
        StandIn.start();
    }

    private static DetailActivity open(long id, int type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("movie_id", id);
        intent.putExtra("movie_type", type);
        intent.putExtra("movie_year", "2016-04-02");
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Both conditions are needed: the adapter is set before the overview page's views, which
        // hold tvTitle, are inflated.
        StandIn.waitFor(() -> pager.getAdapter() != null && activity.findViewById(R.id.tvTitle) != null);
        return activity;
    }

    private static String text(DetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> seasonNames(DetailActivity activity) {
        // findViewById gives the first gridview in the hierarchy, here the seasons page.
        GridView grid = activity.findViewById(R.id.gridview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            names.add(((Season) grid.getItemAtPosition(i)).getName());
        }
        return names;
    }

    @Test
    public void showsAMovieAndATvShowFromTheApi() throws Exception {
        DetailActivity movie = open(101, 0);
        // A movie has two pages with a tab for each.
        assertEquals(2, ((ViewPager) movie.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(2, ((LinearLayout) movie.findViewById(R.id.tabs)).getChildCount());
        assertEquals("2016   104 min   Rating 7.8", text(movie, R.id.tvInfo));
        assertEquals("Animation, Drama", text(movie, R.id.tvGenres));
        assertTrue(text(movie, R.id.tvOverview).startsWith("A lantern maker's apprentice"));
        // btnSecond is hidden for a movie; for a show, clicking it moves the pager to page 1, the
        // seasons.
        assertEquals(View.GONE, movie.findViewById(R.id.btnSecond).getVisibility());

        DetailActivity show = open(201, 1);
        ViewPager pager = show.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // A show's info line has no running time.
        assertEquals("2016   Rating 8.0", text(show, R.id.tvInfo));
        show.findViewById(R.id.btnSecond).performClick();
        assertEquals(1, pager.getCurrentItem());
        // season 0, the specials, is dropped
        assertEquals(List.of("Season 1", "Season 2"), seasonNames(show));
        // btnFirst leads to the related titles, whose two rows load once that page is shown.
        show.findViewById(R.id.btnFirst).performClick();
        RecyclerView related = show.findViewById(R.id.recyclerview);
        StandIn.waitFor(() -> related.getChildCount() == 2);
        assertEquals("Starfall Academy", ((TextView) related.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void hideSeasonLeavesOutSeasonsNotAiredYet() throws Exception {
        // Title 202 has three seasons. After hide_season is set, the next open leaves out the one
        // not aired yet, since the preference is committed before that activity is built.
        assertEquals(List.of("Season 1", "Season 2", "Season 3"), seasonNames(open(202, 1)));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("hide_season", true).commit();
        assertEquals(List.of("Season 1", "Season 2"), seasonNames(open(202, 1)));
    }

    @Test
    public void upFromTheFirstRowOfRelatedTitlesGoesToTheTabs() throws Exception {
        DetailActivity movie = open(101, 0);
        ((ViewPager) movie.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        RecyclerView related = movie.findViewById(R.id.recyclerview);
        StandIn.waitFor(() -> related.getChildCount() == 4);
        // Child 3 still counts as part of the first row, so UP from it must leave the list for the
        // second tab.
        related.getChildAt(3).requestFocus();
        movie.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(((LinearLayout) movie.findViewById(R.id.tabs)).getChildAt(1).isFocused());
    }

    @Test
    public void backMovesFocusWithinTheOverviewBeforeClosing() throws Exception {
        DetailActivity movie = open(101, 0);
        // With focus on the tabs, the first back press moves focus to btnFirst and the second to
        // the overview; only the third finishes the activity.
        movie.focusTabs();
        movie.onBackPressed();
        assertTrue(movie.findViewById(R.id.btnFirst).isFocused());
        movie.onBackPressed();
        assertTrue(movie.findViewById(R.id.tvOverview).isFocused());
        assertFalse(movie.isFinishing());
        movie.onBackPressed();
        assertTrue(movie.isFinishing());
    }

    @Test
    public void aTitleTheApiDoesNotKnowStopsLoadingAndSaysSo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        // 999 is an id the server answers with an error, as HttpClientTest also shows; no type
        // extra is given.
        intent.putExtra("movie_id", 999L);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // The wait is on the spinner, so the toast is read only after the failed load has been
        // handled.
        StandIn.waitFor(() -> activity.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals("Load details failed", ShadowToast.getTextOfLatestToast());
    }
}
