package com.obvitix.audiocutter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvitix.audiocutter.fragment.DetailFragment;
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
        for (int i = 0; i < titles.length; i++) {
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_tab, tabs, false);
            tab.setText(titles[i]);
            final int page = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailFragment.selectPage(page);
                }
            });
            tabs.addView(tab);
        }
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
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? Color.RED : Color.WHITE);
        }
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
