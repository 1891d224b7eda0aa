/*
 * Tests the list adapters under Robolectric by building rows directly, with no list laying them
 * out: getView for RecentAdapter, HistoryAdapter and WatchListAdapter, and onCreateViewHolder plus
 * onBindViewHolder for SeasonListAdapter. Each row's bound text is read back from its TextViews.
 * Its poster is read back as the model Glide was asked to load. Every adapter gets the same bare
 * activity as its Context and an unattached FrameLayout as the parent for inflation.
 */
package com.obvitix.audiocutter.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cydavo.netflixsv5.R;
import com.obvitix.audiocutter.model.Recent;
import com.obvitix.audiocutter.model.Season;
import com.obvitix.audiocutter.model.WatchList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The list adapters, with the project's own layouts. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * A bare Activity, built and resumed by Robolectric, supplies the Context, the Glide scope and
     * the default shared preferences that the adapters are given.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Used only as the parent argument of getView, so rows get inflated with a ViewGroup; it is
     * never added to a window.
     */
    private final FrameLayout parent = new FrameLayout(activity);

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the row
     * has no view with that id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** What Glide was asked to load into the row's poster. */
    private static Object poster(View row) throws Exception {
        // Glide keeps its request as the tag of the target view, so the tag of imgThumb is the
        // latest request made for that row.
        Object request = row.findViewById(R.id.imgThumb).getTag();
        // getDeclaredField looks only at the request's own class, not its superclasses; if the
        // field is absent this throws NoSuchFieldException and the test fails.
        Field model = request.getClass().getDeclaredField("model");
        // Lets the read succeed when the field is not public.
        model.setAccessible(true);
        return model.get(request);
    }

    /**
     * The thumbnail is derived from the name, so recent("Kept", true) is expected back from
     * poster() as the URL ending in Kept.jpg.
     */
    private static Recent recent(String name, boolean selected) {
        Recent recent = new Recent();
        recent.setName(name);
        recent.setYear("2019");
        recent.setThumbnail("http://127.0.0.1/" + name + ".jpg");
        recent.setSelected(selected);
        return recent;
    }

    @Test
    public void recentAdapterMarksSelectedTitles() throws Exception {
        // List.of is immutable, so it is copied into the ArrayList the adapter is handed.
        ArrayList<Recent> recents = new ArrayList<>(List.of(recent("Kept", true), recent("Other", false)));
        RecentAdapter adapter = new RecentAdapter(recents, activity, Glide.with(activity), 0);
        // A null convertView makes the adapter inflate a new row.
        View first = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, first.findViewById(R.id.imgCheck).getVisibility());
        assertEquals("Kept", text(first, R.id.tvName));
        assertEquals("http://127.0.0.1/Kept.jpg", poster(first));
        // a recycled row loses the mark of the title before
        assertEquals(View.GONE, adapter.getView(1, first, parent).findViewById(R.id.imgCheck).getVisibility());
        // Reads the same View object passed as convertView for position 1, so it checks that the
        // row was rebound in place.
        assertEquals("Other", text(first, R.id.tvName));
    }

    @Test
    public void recentAdapterHidesPostersAndTitlesWhenSet() throws Exception {
        // commit writes synchronously, so both flags are stored before the adapter is built and
        // the row is drawn.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("hide_poster", true).putBoolean("hide_title_and_year", true).commit();
        RecentAdapter adapter = new RecentAdapter(new ArrayList<>(List.of(recent("Kept", false))), activity, Glide.with(activity), 0);
        View row = adapter.getView(0, null, parent);
        // With hide_poster set, Glide is handed the placeholder drawable resource instead of the
        // thumbnail URL, and both text views are left empty.
        assertEquals(R.drawable.place_holder, poster(row));
        assertEquals("", text(row, R.id.tvName));
        assertEquals("", text(row, R.id.tvYear));
    }

    @Test
    public void historyAdapterShowsAndGivesItsRows() {
        // Two entries, so getItem(1) and the row at position 1 must both give the second string.
        HistoryAdapter adapter = new HistoryAdapter(activity, new ArrayList<>(List.of("lanterns", "harbor")));
        assertEquals(2, adapter.getCount());
        assertEquals("harbor", adapter.getItem(1));
        assertEquals("harbor", text(adapter.getView(1, null, parent), R.id.tvHistory));
    }

    @Test
    public void seasonListAdapterBindsSeasonsAndReportsTaps() {
        ArrayList<Season> seasons = new ArrayList<>();
        // The name and the year string are built from i, so list index 1 holds the i = 2 values
        // checked after binding.
        for (int i = 1; i <= 2; i++) {
            Season season = new Season();
            season.setName("Season " + i);
            season.setYear("201" + i + "-04-02");
            seasons.add(season);
        }
        final List<Integer> taps = new ArrayList<>();
        // taps::add is the tap callback, so each tap appends the position it reports; one tap on
        // the row bound at 1 must give [1].
        SeasonListAdapter adapter = new SeasonListAdapter(seasons, Glide.with(activity), taps::add);
        // The second argument ends up as the row height; the test expects 180 in the item view's
        // layout params.
        adapter.setItemSize(120, 180);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The RecyclerView serves only as the parent for inflation; the holder is bound by hand,
        // not through the list.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        // The cast is needed because holder is typed as the generic RecyclerView.ViewHolder.
        adapter.onBindViewHolder((SeasonListAdapter.SeasonListViewHolder) holder, 1);
        assertEquals("Season 2", text(holder.itemView, R.id.tvName));
        assertEquals("2012-04-02", text(holder.itemView, R.id.tvYear));
        assertEquals(180, holder.itemView.getLayoutParams().height);
        holder.itemView.performClick();
        assertEquals(List.of(1), taps);
    }

    @Test
    public void watchListAdapterGivesATitleWithoutPosterThePlaceholder() throws Exception {
        WatchList withPoster = new WatchList();
        withPoster.setThumb("http://127.0.0.1/a.jpg");
        // The second WatchList has no thumb set, so its tile must fall back to the placeholder.
        WatchListAdapter adapter = new WatchListAdapter(new ArrayList<>(List.of(withPoster, new WatchList())), activity, Glide.with(activity), 1);
        adapter.setItemSize(120, 180);
        View tile = adapter.getView(0, null, parent);
        assertEquals("http://127.0.0.1/a.jpg", poster(tile));
        // Reusing tile as convertView checks that the placeholder replaces the first item's URL,
        // not just that a fresh tile starts empty.
        assertEquals(R.drawable.place_holder, poster(adapter.getView(1, tile, parent)));
    }
}
