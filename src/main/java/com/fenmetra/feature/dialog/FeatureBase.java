package com.fenmetra.feature.dialog;

/**
 * A feature that follows the lifecycle of the FeatureFragment it is handed to.
 */
public interface FeatureBase {
    void _onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
