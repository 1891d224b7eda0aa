package com.obvitix.audiocutter;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvitix.audiocutter.fragment.ChoiceFragment;
import com.cydavo.netflixsv5.R;

/**
 * The program's start: its sections side by side in one ViewPager. The D-pad keys reach the
 * focus helpers of the section on screen before its views handle them.
 */
public class MainActivity extends AppCompatActivity {
    private ViewPager pager;
    private SectionsAdapter sections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pager = findViewById(R.id.pager);
        sections = new SectionsAdapter(getSupportFragmentManager());
        pager.setAdapter(sections);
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
     * back, and right stops at the last category. Returns true when the key was used.
     */
    private boolean onSectionKey(int keyCode) {
        if (sections.current instanceof ChoiceFragment) {
            ChoiceFragment home = (ChoiceFragment) sections.current;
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
        return false;
    }

    /**
     * Keeps the section on screen, so that the menu and the keys reach it.
     */
    static class SectionsAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"Home"};
        private Fragment current;

        SectionsAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return ChoiceFragment.newInstance();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            current = (Fragment) object;
        }
    }
}
