package com.obvitix.audiocutter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obvitix.audiocutter.callback.OnItemPositionListener;
import com.obvitix.audiocutter.fragment.CategoryListFragment;
import com.obvitix.audiocutter.fragment.ChoiceFragment;
import com.obvitix.audiocutter.fragment.CollectionFragment;
import com.obvitix.audiocutter.fragment.TabbedCategoryFragment;
import com.obvitix.audiocutter.util.AppUtils;
import com.cydavo.netflixsv5.R;

/**
 * The program's start: a row of section tabs over one container. A tab puts a new fragment of its
 * section there, so only the section on screen is built and it loads its list once. The options
 * menu offers what the section on screen can do, and the D-pad and back keys reach its focus
 * helpers before its views handle them.
 */
public class MainActivity extends AppCompatActivity {
    private final String[] titles = {"Home", "Anime", "Movie Genres", "TV Genres", "Collection"};
    private LinearLayout tabs;
    private Fragment current;
    private boolean removeMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = findViewById(R.id.tabs);
        AppUtils.addTabs(tabs, titles, new OnItemPositionListener() {
            @Override
            public void onClickItem(int position) {
                showSection(position);
            }
        });
        if (savedInstanceState == null) {
            showSection(0);
        } else {
            current = getSupportFragmentManager().findFragmentById(R.id.main_container);
        }
    }

    /** Puts a new fragment of the section in the container and marks its tab red. */
    private void showSection(int position) {
        current = newSection(position);
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, current).commitNow();
        AppUtils.markTab(tabs, position);
        invalidateOptionsMenu();
    }

    private static Fragment newSection(int position) {
        switch (position) {
            case 0:
                return ChoiceFragment.newInstance();
            case 1:
                return TabbedCategoryFragment.newInstance();
            case 4:
                return CollectionFragment.newInstance();
            default:
                // the genre list takes its position: 2 lists the movie genres, 3 the TV ones
                CategoryListFragment genres = CategoryListFragment.newInstance();
                genres.getArguments().putInt("position", position);
                return genres;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        if (current instanceof TabbedCategoryFragment) {
            menu.add(Menu.NONE, R.id.menu_year, Menu.NONE, "Filter by year");
        }
        if (current instanceof CollectionFragment) {
            menu.add(Menu.NONE, R.id.menu_remove_mode, Menu.NONE, "Remove mode").setCheckable(true).setChecked(removeMode);
            menu.add(Menu.NONE, R.id.menu_sort_name, Menu.NONE, "Sort by name");
            menu.add(Menu.NONE, R.id.menu_movies, Menu.NONE, "Movies");
            menu.add(Menu.NONE, R.id.menu_shows, Menu.NONE, "TV Shows");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_year) {
            showYearFilter();
        } else if (item.getItemId() == R.id.menu_remove_mode) {
            removeMode = !removeMode;
        } else if (item.getItemId() == R.id.menu_sort_name) {
            ((CollectionFragment) current).sortByName();
        } else if (item.getItemId() == R.id.menu_movies || item.getItemId() == R.id.menu_shows) {
            ((CollectionFragment) current).setType(item.getItemId() == R.id.menu_movies ? 0 : 1);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * While remove mode is on, a tap on a title of the collection removes it.
     */
    public boolean isRemoveMode() {
        return removeMode;
    }

    /**
     * Asks for a year for the Anime lists; an empty answer shows every year.
     */
    private void showYearFilter() {
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(this)
                .setTitle("Year (empty for all)")
                .setView(input)
                .setPositiveButton("Filter", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((TabbedCategoryFragment) current).filterByYear(input.getText().toString().trim());
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && onSectionKey(event.getKeyCode())) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Home: down from the categories goes to the titles, up from the first row of titles goes
     * back, and right stops at the last category. Anime: back from a list goes to its tab, and
     * down from the last title waits while the next page loads. Returns true when the key was
     * used.
     */
    private boolean onSectionKey(int keyCode) {
        if (current instanceof ChoiceFragment) {
            ChoiceFragment home = (ChoiceFragment) current;
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && home.isCateGridFocused()) {
                home.focusMovieGrid();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && home.isMovieGridFocused()
                    && home.getSelectedMoviePosition() < home.getColumnCount()) {
                home.focusCateGrid();
                return true;
            }
            return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && home.isCateGridFocused() && home.isLastCategorySelected();
        }
        if (current instanceof TabbedCategoryFragment) {
            TabbedCategoryFragment anime = (TabbedCategoryFragment) current;
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (anime.isMoviesPageSelected() && !anime.isMoviesTabFocused() && anime.getMoviesPosition() >= 0) {
                    anime.focusMoviesTab();
                    return true;
                }
                if (anime.isTvShowsPageSelected() && !anime.isTvShowsTabFocused() && anime.getTvShowsPosition() >= 0) {
                    anime.focusTvShowsTab();
                    return true;
                }
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                return (anime.isMoviesLoading() && anime.getMoviesPosition() == anime.getMoviesCount() - 1)
                        || (anime.isTvShowsLoading() && anime.getTvShowsPosition() == anime.getTvShowsCount() - 1);
            }
        }
        return false;
    }
}
