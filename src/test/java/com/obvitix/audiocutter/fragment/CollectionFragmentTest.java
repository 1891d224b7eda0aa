/*
 * Before each test, opens MainActivity's collection section (tab 4) and idles the main looper so
 * its login question and grid exist. signIn answers that dialog and runs LoginTraktActivity from
 * the captured intent. It then hands the activity's result back to the host, after which the
 * titles load into the grid. menu() runs an options item directly, which the tests use for remove
 * mode, the shows and movies filters, and sorting by name. A separate test builds
 * CollectionActivity on its own and cancels the login.
 */
package com.obvitix.audiocutter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;


import com.cydavo.netflixsv5.R;
import com.obvitix.audiocutter.CollectionActivity;
import com.obvitix.audiocutter.DetailActivity;
import com.obvitix.audiocutter.LoginTraktActivity;
import com.obvitix.audiocutter.MainActivity;
import com.obvitix.audiocutter.StandIn;
import com.obvitix.audiocutter.model.WatchList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The collection section of MainActivity: Trakt login through the stand-ins, then the user's titles. */
@RunWith(RobolectricTestRunner.class)
public class CollectionFragmentTest {
    private MainActivity activity;
    private GridView grid;

    @Before
    public void openCollection() throws Exception {
        StandIn.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(4).performClick();
        // Runs the main-thread work queued by the tab click, so the section's view and its login
        // dialog exist before the grid is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        grid = activity.findViewById(R.id.gridview);
    }

    /** Answers the login question with "Login" and runs the sign-in screen; returns its result. */
    private static Intent signIn(Activity host) throws Exception {
        // The latest dialog must be the login question; answering it starts LoginTraktActivity for
        // a result.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want login to Trakt.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(LoginTraktActivity.class.getName(), login.intent.getComponent().getClassName());
        // Robolectric records the started intent but does not run the screen, so it is built here
        // from that intent.
        Activity screen = Robolectric.buildActivity(LoginTraktActivity.class, login.intent).setup().get();
        // The sign-in screen finishes itself once login is done; the OK code is checked before its
        // result is passed on.
        StandIn.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // receiveResult finds the request code by matching login.intent, then calls the host's
        // onActivityResult with the screen's result intent.
        shadowOf(host).receiveResult(login.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // Returned so a caller can read the token extra.
        return shadowOf(screen).getResultIntent();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            names.add(((WatchList) grid.getItemAtPosition(i)).getName());
        }
        return names;
    }

    private void menu(int id) {
        // Idling first lets the options menu be created before an item is looked up in it.
        shadowOf(Looper.getMainLooper()).idle();
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(id));
    }

    @Test
    public void afterLoginTheCollectionShowsAndARemovalStays() throws Exception {
        // Signing in must give a result carrying a token extra.
        assertNotNull(signIn(activity).getStringExtra("token"));
        StandIn.waitFor(() -> grid.getCount() == 3);
        // the last added first
        assertEquals(List.of("Northern Tides", "Paper Lanterns", "Iron Meridian"), names());

        // Outside remove mode, a tap on the first tile opens DetailActivity for that title (id
        // 105).
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(105L, detail.getLongExtra("movie_id", 0));

        menu(R.id.menu_remove_mode);
        assertTrue(activity.isRemoveMode());
        // In remove mode, tapping position 1 drops Paper Lanterns from the grid at once instead of
        // opening it.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(List.of("Northern Tides", "Iron Meridian"), names());
        StandIn.waitFor(() -> "Remove collection success".equals(ShadowToast.getTextOfLatestToast()));
        // Reloading the movies after the success toast shows the removal was kept by the server
        // and not only in the grid.
        menu(R.id.menu_movies);
        StandIn.waitFor(() -> grid.getCount() == 2);
        assertEquals(List.of("Northern Tides", "Iron Meridian"), names());
    }

    @Test
    public void showsOrMoviesAndSortByName() throws Exception {
        signIn(activity);
        StandIn.waitFor(() -> grid.getCount() == 3);
        menu(R.id.menu_shows);
        StandIn.waitFor(() -> grid.getCount() == 2);
        assertEquals(List.of("Office Hours", "Harbor Lights"), names());
        // Shows carry tmdb_type 1.
        assertEquals(1, ((WatchList) grid.getItemAtPosition(0)).getTmdb_type());
        menu(R.id.menu_sort_name);
        // There is no wait: the sort reorders the loaded shows in place.
        assertEquals(List.of("Harbor Lights", "Office Hours"), names());
    }

    @Test
    public void collectionActivityClosesWhenLoginFails() throws Exception {
        // CollectionActivity asks the same login question on its own; a cancelled login with no
        // data must finish it.
        CollectionActivity screen = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void showsChosenBeforeTheMoviesArriveListOnlyShows() throws Exception {
        signIn(activity);
        // The shows filter is chosen before the movies list has loaded; the later wait, sleep and
        // idle let a late movies response land, and the grid must still hold only shows.
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_shows));
        StandIn.waitFor(() -> grid.getCount() >= 2);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Office Hours", "Harbor Lights"), names());
    }
}
