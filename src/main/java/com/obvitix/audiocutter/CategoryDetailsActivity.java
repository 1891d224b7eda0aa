/*
 * Reads the genre and the title type from the launching intent and names the screen after the
 * genre. On first creation only, it adds a ListFragment whose arguments carry the type, the genre
 * id and an empty year.
 */
package com.obvitix.audiocutter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obvitix.audiocutter.fragment.ListFragment;
import com.obvitix.audiocutter.model.Category;

/**
 * The titles of one genre (extra "category_item") of one type (extra "type": 0 movies, 1 TV
 * shows), in a ListFragment.
 */
public class CategoryDetailsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Category category = getIntent().getParcelableExtra("category_item");
        setTitle(category.getName());
        // On a restore the fragment manager puts the saved ListFragment back by itself, so adding
        // one here too would stack a second list on top.
        if (savedInstanceState == null) {
            ListFragment fragment = ListFragment.newInstance();
            // A missing "type" extra falls back to 0, the movie listings.
            fragment.getArguments().putInt("type", getIntent().getIntExtra("type", 0));
            fragment.getArguments().putInt("category_id", category.getId());
            fragment.getArguments().putString("year", "");
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
