/*
 * A platform Fragment that forwards its lifecycle callbacks to an attached FeatureBase, so that
 * the feature follows its host's lifecycle. Each callback calls the superclass first and then the
 * feature, and does nothing while no feature is set. The feature must be set before the fragment
 * reaches onCreate, or that call is missed.
 */
package com.fenmetra.feature.dialog;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class FeatureFragment extends Fragment {
    private FeatureBase feature;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeatureBase attachedFeature = FeatureFragment.getFeature(this);
        if (null != attachedFeature) {
            // onCreate is forwarded as _onCreate, while the other callbacks keep their own names.
            attachedFeature._onCreate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        FeatureBase attachedFeature = FeatureFragment.getFeature(this);
        if (null != attachedFeature) {
            attachedFeature.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FeatureBase attachedFeature = FeatureFragment.getFeature(this);
        if (null != attachedFeature) {
            attachedFeature.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        FeatureBase attachedFeature = FeatureFragment.getFeature(this);
        if (null != attachedFeature) {
            attachedFeature.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        FeatureBase attachedFeature = FeatureFragment.getFeature(this);
        if (null != attachedFeature) {
            attachedFeature.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FeatureBase attachedFeature = FeatureFragment.getFeature(this);
        if (null != attachedFeature) {
            attachedFeature.onDestroy();
        }
    }

    /**
     * This replaces any earlier feature, and all later callbacks go to the new one.
     */
    public void setFeature(FeatureBase featureBase) {
        feature = featureBase;
    }

    /**
     * This throws ClassCastException unless it is given a FeatureFragment.
     */
    public static FeatureBase getFeature(Object fragment) {
        return ((FeatureFragment)fragment).feature;
    }
}
