package com.obvitix.audiocutter;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A title's detail screen.
 */
public class DetailActivity extends AppCompatActivity {
}
