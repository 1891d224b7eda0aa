/*
 * Robolectric tests of the Anime section's tabs. Each test starts MainActivity, opens the section
 * and waits until both ListFragment pages have loaded, then reads their RecyclerView grids. The
 * tests cover the titles listed, narrowing by a year typed into the options-menu dialog, the
 * detail intent a grid click starts, how a setting shows after a tab switch, and where the back
 * key sends focus.
 */
package com.obvitix.audiocutter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydavo.netflixsv5.R;
import com.obvitix.audiocutter.DetailActivity;
import com.obvitix.audiocutter.MainActivity;
import com.obvitix.audiocutter.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The Anime section, as MainActivity shows it: Movies and TV Shows tabs over ListFragment pages. */
@RunWith(RobolectricTestRunner.class)
public class TabbedCategoryFragmentTest {
    private MainActivity activity;

    @Before
    public void openAnime() throws Exception {
        StandIn.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment fields are static, so a value left from an earlier test could pass the wait
        // below at once; clearing them makes setup wait for the fragments this click creates.
        TabbedCategoryFragment.moviesFragment = TabbedCategoryFragment.tvShowsFragment = null;
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(1).performClick();
        // Setup goes on only when both fields are set and neither list reports isLoading, so each
        // test starts with filled grids.
        StandIn.waitFor(() -> TabbedCategoryFragment.moviesFragment != null && TabbedCategoryFragment.tvShowsFragment != null
                && !list(TabbedCategoryFragment.moviesFragment).isLoading() && !list(TabbedCategoryFragment.tvShowsFragment).isLoading());
    }

    private static ListFragment list(Object fragment) {
        return (ListFragment) fragment;
    }

    private static RecyclerView grid(Object fragment) {
        return list(fragment).getView().findViewById(R.id.recyclerview);
    }

    /**
     * Reads the text of view field in each grid child, in child order. A RecyclerView has children
     * only for laid-out items, so this lists what is on screen, not the whole adapter.
     */
    private static List<String> names(Object fragment, int field) {
        List<String> names = new ArrayList<>();
        RecyclerView grid = grid(fragment);
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(field)).getText().toString());
        }
        return names;
    }

    @Test
    public void bothTabsListAnimeAndAYearNarrowsThem() throws Exception {
        // five anime movies come in two pages of four
        assertEquals(List.of("Paper Lanterns", "Sky Harbor", "The Clockwork Garden", "Moonlit Express", "Little Fox Lane"),
                names(TabbedCategoryFragment.moviesFragment, R.id.tvName));
        assertEquals(List.of("Harbor Lights", "Starfall Academy", "Lantern Keepers"), names(TabbedCategoryFragment.tvShowsFragment, R.id.tvName));

        // Idling the main looper runs pending work, so the options menu exists before its year
        // item is looked up.
        shadowOf(activity.getMainLooper()).idle();
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_year));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("2019");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The year applies to both tabs, so the test waits for the new counts, two movies and one
        // show, before reading names.
        StandIn.waitFor(() -> list(TabbedCategoryFragment.moviesFragment).getItemCount() == 2
                && list(TabbedCategoryFragment.tvShowsFragment).getItemCount() == 1);
        assertEquals(List.of("Paper Lanterns", "The Clockwork Garden"), names(TabbedCategoryFragment.moviesFragment, R.id.tvName));
        assertEquals(List.of("Lantern Keepers"), names(TabbedCategoryFragment.tvShowsFragment, R.id.tvName));

        // Child 1 of the narrowed grid is The Clockwork Garden, whose intent carries id 103 and
        // its poster URL, checked exactly, double slash included.
        grid(TabbedCategoryFragment.moviesFragment).getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(103L, intent.getLongExtra("movie_id", 0));
        assertEquals("http://image.tmdb.org/t/p/w342//p103.jpg", intent.getStringExtra("movie_thumb"));
    }

    @Test
    public void aTabSwitchShowsTheListWithTheSettingsNow() throws Exception {
        // commit writes the setting at once, so it is stored before the tab is clicked.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("hide_title_and_year", true).commit();
        activity.findViewById(R.id.tvTvShow).performClick();
        StandIn.waitFor(() -> grid(TabbedCategoryFragment.tvShowsFragment).getChildCount() == 3);
        assertEquals(List.of("", "", ""), names(TabbedCategoryFragment.tvShowsFragment, R.id.tvName));
        assertEquals("1", activity.findViewById(R.id.tvTvShow).getTag());
    }

    @Test
    public void backFromAListGoesToItsTab() throws Exception {
        grid(TabbedCategoryFragment.moviesFragment).getChildAt(2).requestFocus();
        assertEquals(2, list(TabbedCategoryFragment.moviesFragment).getSelectedPosition());
        // Back is sent as key down then up; focus must land on the Movies tab and the activity
        // must stay open, so the section itself handled the key.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.findViewById(R.id.tvMovies).isFocused());
        assertFalse(activity.isFinishing());
    }
}
