/*
 * Drives MainActivity's genre sections by clicking a child of the tabs ViewGroup: index 2 gives
 * movie genres and index 3 gives TV genres. genres() then waits until the loading view is GONE and
 * returns the listview, whose Category names names() collects. The tests check the intent a genre
 * tap starts, replay it into a CategoryDetailsActivity, and check that choosing a section again or
 * rebuilding its view lists each genre once. They also point the tmdb_url system property at a
 * failing path to check the error path. StandIn.start runs before every test.
 */
package com.obvitix.audiocutter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydavo.netflixsv5.R;
import com.obvitix.audiocutter.CategoryDetailsActivity;
import com.obvitix.audiocutter.MainActivity;
import com.obvitix.audiocutter.StandIn;
import com.obvitix.audiocutter.model.Category;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The movie and TV genre sections of MainActivity, and the genre's titles a tap leads to. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListFragmentTest {
    @Before
    public void startServer() throws Exception {
        StandIn.start();
    }

    /** Chooses the section at position and returns its genre list once loaded. */
    private static ListView genres(MainActivity activity, int position) throws Exception {
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(position).performClick();
        // Looked up after the click, so it is the list of the section just chosen.
        ListView list = activity.findViewById(R.id.listview);
        // The wait is keyed on the spinner rather than on a count, so a failed load that leaves
        // the list empty still returns.
        StandIn.waitFor(() -> activity.findViewById(R.id.loading).getVisibility() == View.GONE);
        return list;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each item must be a Category; any other type throws ClassCastException.
            names.add(((Category) list.getItemAtPosition(i)).getName());
        }
        return names;
    }

    @Test
    public void aGenreLeadsToItsTitlesOfThatType() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(List.of("Animation", "Action", "Comedy", "Drama", "Science Fiction"), names(genres(activity, 2)));
        ListView tvGenres = genres(activity, 3);
        assertEquals(List.of("Animation", "Action & Adventure", "Comedy", "Drama"), names(tvGenres));

        // Taps the first TV genre, Animation, at position 0 with id 0.
        tvGenres.performItemClick(tvGenres.getChildAt(0), 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The TV section passes type 1; the default of -1 makes a missing extra fail the check.
        assertEquals(1, intent.getIntExtra("type", -1));
        assertEquals(16, ((Category) intent.getParcelableExtra("category_item")).getId());

        // Robolectric does not start the next activity itself, so the captured intent is used to
        // build CategoryDetailsActivity.
        CategoryDetailsActivity details = Robolectric.buildActivity(CategoryDetailsActivity.class, intent).setup().get();
        RecyclerView titles = details.findViewById(R.id.recyclerview);
        // Waits for the three titles of the genre to be bound before reading the title and the
        // second row.
        StandIn.waitFor(() -> titles.getChildCount() == 3);
        assertEquals("Animation", details.getTitle());
        assertEquals("Starfall Academy", ((TextView) titles.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void aGenreSectionChosenAgainListsEachGenreOnceAndOnlyCollectionAsksForTrakt() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> movieGenres = names(genres(activity, 2));
        genres(activity, 3);
        // Switching between the two genre sections must not raise a dialog; only the collection
        // section asks for a Trakt login.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0).performClick();
        // Coming back to the movie section after the first tab must list the same genres, with
        // none appended twice.
        assertEquals(movieGenres, names(genres(activity, 2)));
    }

    @Test
    public void aRebuiltSectionViewListsEachGenreOnce() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> movieGenres = names(genres(activity, 2));
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment section = fragments.findFragmentById(R.id.main_container);
        // Detach and then attach destroy and recreate the fragment's view while keeping the
        // fragment instance; commitNow applies each step before the next.
        fragments.beginTransaction().detach(section).commitNow();
        fragments.beginTransaction().attach(section).commitNow();
        StandIn.waitFor(() -> activity.findViewById(R.id.loading).getVisibility() == View.GONE);
        // The recreated view is looked up again, and it must hold the genre list once and not
        // doubled.
        assertEquals(movieGenres, names(activity.findViewById(R.id.listview)));
    }

    @Test
    public void aFailedGenreLoadStopsTheSpinnerAndSaysSo() throws Exception {
        // Kept so the finally block can restore it, since system properties outlive the test in
        // the same JVM.
        String url = System.getProperty("tmdb_url");
        // Makes the genre request fail, as the assertions expect.
        System.setProperty("tmdb_url", url + "/none");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // genres() still returns once the spinner is gone, with an empty list and the failure
            // toast.
            assertEquals(0, genres(activity, 2).getCount());
            assertEquals("Load genres failed", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("tmdb_url", url);
        }
    }
}
