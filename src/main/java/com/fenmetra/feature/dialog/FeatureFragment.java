package com.fenmetra.feature.dialog;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Forwards this fragment's lifecycle callbacks to the attached feature; with no feature set, each
 * callback does nothing.
 */
public class FeatureFragment extends Fragment {
    private FeatureBase feature;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature gets _onCreate here, not onCreate.
        FeatureBase fastFeature1 = FeatureFragment.getFeature(this);
        if (null != fastFeature1) {
            fastFeature1._onCreate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        FeatureBase fastFeature = FeatureFragment.getFeature(this);
        if (null != fastFeature) {
            fastFeature.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FeatureBase fastFeature = FeatureFragment.getFeature(this);
        if (null != fastFeature) {
            fastFeature.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        FeatureBase fastFeature = FeatureFragment.getFeature(this);
        if (null != fastFeature) {
            fastFeature.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        FeatureBase fastFeature = FeatureFragment.getFeature(this);
        if (null != fastFeature) {
            fastFeature.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FeatureBase fastFeature1 = FeatureFragment.getFeature(this);
        if (null != fastFeature1) {
            fastFeature1.onDestroy();
        }
    }

    /**
     * Set before the fragment is added, or the earlier callbacks are skipped. The feature is not
     * saved in the bundle, so an instance the system recreates has none.
     */
    public void setFeature(FeatureBase featureBase) {
        feature = featureBase;
    }

    public static FeatureBase getFeature(Object o) {
        FeatureFragment view = (FeatureFragment)o;
        return view.feature;
    }
}
