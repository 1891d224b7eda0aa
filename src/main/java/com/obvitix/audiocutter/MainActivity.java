package com.obvitix.audiocutter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydavo.netflixsv5.R;

/**
 * The program's start: its sections side by side in one ViewPager.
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

    /**
     * Keeps the section on screen, so that the menu and the keys reach it.
     */
    static class SectionsAdapter extends FragmentPagerAdapter {
        private final String[] titles = {};
        private Fragment current;

        SectionsAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return null;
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
