package com.obvitix.audiocutter;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.obvitix.audiocutter.callback.OnItemPositionListener;
import com.obvitix.audiocutter.fragment.DetailFragment;
import com.obvitix.audiocutter.util.AppUtils;
import com.cydavo.netflixsv5.R;

/**
 * A title's detail screen: a tab strip over the pages of a DetailFragment, which gets this
 * screen's extras as its arguments. Back presses and the D-pad keys go to DetailFragment first.
 */
public class DetailActivity extends AppCompatActivity {
    private LinearLayout tabs;
    private DetailFragment detailFragment;
    private int selectedPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        setTitle(getIntent().getStringExtra("movie_title"));
        tabs = findViewById(R.id.tabs);
        String[] titles = getIntent().getIntExtra("movie_type", 0) == 1
                ? new String[]{"Overview", "Seasons", "See Also"} : new String[]{"Overview", "See Also"};
        AppUtils.addTabs(tabs, titles, new OnItemPositionListener() {
            @Override
            public void onClickItem(int position) {
                detailFragment.selectPage(position);
            }
        });
        if (savedInstanceState == null) {
            detailFragment = DetailFragment.newInstance();
            detailFragment.getArguments().putAll(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.detail_container, detailFragment).commitNow();
        } else {
            detailFragment = (DetailFragment) getSupportFragmentManager().findFragmentById(R.id.detail_container);
        }
        onDetailPageSelected(0);
    }

    /** Marks the tab of the page on screen red. */
    public void onDetailPageSelected(int position) {
        selectedPage = position;
        AppUtils.markTab(tabs, position);
    }

    public boolean isTabFocused() {
        return tabs.hasFocus();
    }

    /** Focus goes to the tab of the page on screen. */
    public void focusTabs() {
        tabs.getChildAt(selectedPage).requestFocus();
    }

    /**
     * Up leaves a page for the tabs where DetailFragment says so; right stops at the end of a row
     * of related titles.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && detailFragment.handleExitNavigation())
                return true;
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && detailFragment.isLastInRow())
                return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        if (detailFragment.shouldCloseOnBack()) {
            finish();
        } else if (!detailFragment.handleBackPress()) {
            super.onBackPressed();
        }
    }
}
