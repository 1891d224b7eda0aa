/*
 * Drives MainActivity's home section: a category grid (gridViewCate) and a titles grid (gridView)
 * that is refilled from the server for the chosen category. Each test waits until the titles
 * adapter reaches the count it expects before reading any Movies items. The tests cover the fields
 * of each title and the DetailActivity extras a tap carries, and switching to the second category,
 * which also recolours the category names. They also cover D-pad focus between the two grids, a
 * quick switch away and back that must show only the first list, and categories supplied through
 * the collection_data preference.
 */
package com.obvitix.audiocutter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.cydavo.netflixsv5.R;
import com.obvitix.audiocutter.DetailActivity;
import com.obvitix.audiocutter.MainActivity;
import com.obvitix.audiocutter.StandIn;
import com.obvitix.audiocutter.model.Movies;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The home section, as MainActivity shows it, with the categories that ship as its default. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceFragmentTest {
    @Before
    public void startServer() throws Exception {
        StandIn.start();
    }

    private static List<String> titles(GridView grid) {
        List<String> titles = new ArrayList<>();
        // Reads through the adapter, casting each item to Movies, so it sees the data even for
        // positions the grid has not laid out.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(((Movies) grid.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void showsTheFirstCategorysTitlesAndOpensOne() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView categories = activity.findViewById(R.id.gridViewCate);
        GridView movies = activity.findViewById(R.id.gridView);
        // Four titles is the size of the first category's list; reading the grid earlier could see
        // an empty or partial adapter.
        StandIn.waitFor(() -> movies.getAdapter().getCount() == 4);

        assertEquals(2, categories.getAdapter().getCount());
        assertEquals(List.of("Paper Lanterns", "Harbor Lights", "Northern Tides", "Iron Meridian"), titles(movies));
        Movies show = (Movies) movies.getAdapter().getItem(1);
        // Type 1 marks a show, the same value DetailFragmentTest opens shows with; movies carry 0.
        assertEquals(1, show.getType());
        assertEquals("2016-04-02", show.getYear());
        assertEquals("http://image.tmdb.org/t/p/w342//p201.jpg", show.getThumb());

        // The tap must start DetailActivity with the id as a long extra along with the title,
        // type, year, overview and cover.
        movies.performItemClick(movies.getChildAt(0), 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // getLongExtra returns the default 0 if the id was put as an int, so this also checks the
        // extra's type.
        assertEquals(101L, intent.getLongExtra("movie_id", 0));
        assertEquals("Paper Lanterns", intent.getStringExtra("movie_title"));
        assertEquals(0, intent.getIntExtra("movie_type", -1));
        assertEquals("2019-07-12", intent.getStringExtra("movie_year"));
        assertTrue(intent.getStringExtra("movie_overview").startsWith("A lantern maker's apprentice"));
        assertEquals("http://image.tmdb.org/t/p/w780//b101.jpg", intent.getStringExtra("movie_cover"));
    }

    @Test
    public void switchingToTheTraktCategoryReplacesTheTitles() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView categories = activity.findViewById(R.id.gridViewCate);
        GridView movies = activity.findViewById(R.id.gridView);
        StandIn.waitFor(() -> movies.getAdapter().getCount() == 4);

        // Chooses the second category, whose titles come from a Trakt list, and waits for its
        // three entries to replace the four.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        StandIn.waitFor(() -> movies.getAdapter().getCount() == 3);
        // the Trakt list's entries, newest (last) first, all movies
        assertEquals(List.of("Little Fox Lane", "The Clockwork Garden", "Sky Harbor"), titles(movies));
        assertEquals(107, ((Movies) movies.getAdapter().getItem(0)).getId());
        // The chosen category's name turns red and the others are white.
        assertEquals(Color.RED, ((TextView) categories.getChildAt(1).findViewById(R.id.tvCategoryName)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) categories.getChildAt(0).findViewById(R.id.tvCategoryName)).getCurrentTextColor());
    }

    @Test
    public void dpadMovesBetweenTheCategoriesAndTheTitles() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView categories = activity.findViewById(R.id.gridViewCate);
        GridView movies = activity.findViewById(R.id.gridView);
        StandIn.waitFor(() -> movies.getAdapter().getCount() == 4);
        // Focus has to be on the categories before the key event, since the activity routes D-pad
        // keys by which grid is focused.
        categories.requestFocus();
        categories.setSelection(1);

        // DOWN from the categories moves focus to the titles and selects the first title; UP then
        // hands focus back.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(movies.isFocused());
        assertEquals(0, movies.getSelectedItemPosition());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(categories.isFocused());
        assertFalse(movies.isFocused());
        // right stops at the last category
        categories.setSelection(1);
        // Selection 1 is the last of the two categories, so RIGHT keeps both focus and selection
        // where they are.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(categories.isFocused());
        assertEquals(1, categories.getSelectedItemPosition());
    }

    @Test
    public void aCategoryChosenWhileTheFirstLoadsShowsOnlyItsOwnTitles() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView categories = activity.findViewById(R.id.gridViewCate);
        GridView movies = activity.findViewById(R.id.gridView);
        StandIn.waitFor(() -> movies.getAdapter().getCount() == 4);
        List<String> first = titles(movies);
        // Switching away and straight back lets the second category's response arrive after the
        // first one's has been chosen again.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        // The wait uses >= 4, so a merged, longer list still ends the wait and then fails the
        // assertion instead of stalling it.
        StandIn.waitFor(() -> movies.getAdapter().getCount() >= 4);
        // The sleep gives any late response time to arrive, and idle runs the main-thread work it
        // posts before the titles are compared.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first, titles(movies));
    }

    @Test
    public void listsWithAShowOrATitleWithoutArtworkShowEachTitleAsItIs() throws Exception {
        // Written before the activity is built, so its two categories replace the default ones:
        // Shows and a Mixed list of movies and shows.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("collection_data",
                "{\"info\":[{\"name\":\"Shows\",\"type\":\"themoviedb\",\"id\":\"\",\"list_id\":2},"
                        + "{\"name\":\"Mixed\",\"type\":\"movies,shows\",\"id\":\"moviebuff\",\"list_id\":8}]}").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView categories = activity.findViewById(R.id.gridViewCate);
        GridView movies = activity.findViewById(R.id.gridView);
        // The Shows category gives two titles.
        StandIn.waitFor(() -> movies.getAdapter().getCount() == 2);
        // Lantern Keepers has no backdrop: it takes none from the title before it
        Movies keepers = (Movies) movies.getAdapter().getItem(1);
        assertEquals("Lantern Keepers", keepers.getTitle());
        // The empty cover checks that a title without a backdrop is not given the cover of the
        // title before it.
        assertEquals("", keepers.getCover());
        assertEquals("http://image.tmdb.org/t/p/w342//p204.jpg", keepers.getThumb());

        categories.performItemClick(categories.getChildAt(1), 1, 1);
        // Both lists have two titles, so the id of the first item is what tells the Mixed list has
        // arrived.
        StandIn.waitFor(() -> movies.getAdapter().getCount() == 2 && ((Movies) movies.getAdapter().getItem(0)).getId() == 202);
        assertEquals(List.of("Starfall Academy", "Sky Harbor"), titles(movies));
        // In the mixed list each entry keeps its own type: a show (1) and then a movie (0).
        assertEquals(1, ((Movies) movies.getAdapter().getItem(0)).getType());
        assertEquals(0, ((Movies) movies.getAdapter().getItem(1)).getType());
    }
}
