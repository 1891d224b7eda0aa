package com.obvitix.audiocutter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.obvitix.audiocutter.fragment.CollectionFragment;
import com.obvitix.audiocutter.util.ActivityHelper;

/**
 * The user's Trakt collection on a screen of its own.
 */
public class CollectionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, CollectionFragment.newInstance()).commit();
        }
    }

    /**
     * Told when a Trakt sign-in ends: without a token there is nothing to show, and the screen
     * closes.
     */
    public void onTraktLoginResult() {
        if (TextUtils.isEmpty(ActivityHelper.getInstance(this).getString("token_trakt"))) {
            finish();
        }
    }
}
