/*
 * Checks under Robolectric that a FeatureBiFunction dialog with three labelled buttons runs each
 * button's listener when that button is clicked and stays showing afterward. The buttons are
 * fetched through the class's static getters and clicked out of order, first then third then
 * second, so the recorded list proves each listener belongs to its own button.
 */
package com.fenmetra.feature.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeatureBiFunctionTest {
    @Test
    public void eachButtonRunsItsListenerAndTheDialogStaysOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        FeatureBiFunction dialog = new FeatureBiFunction(activity);
        dialog.setFirstButton("Play", v -> clicks.add("first"));
        dialog.setSecondButton("Later", v -> clicks.add("second"));
        dialog.setThirdButton("Info", v -> clicks.add("third"));
        dialog.show();

        FeatureBiFunction.getFirstButton(dialog).performClick();
        FeatureBiFunction.getThirdButton(dialog).performClick();
        FeatureBiFunction.getSecondButton(dialog).performClick();
        // Runs any work the clicks posted to the main looper before the checks.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("first", "third", "second"), clicks);
        assertTrue(dialog.isShowing());
        // The third button is shown once it has been set.
        assertEquals(View.VISIBLE, FeatureBiFunction.getThirdButton(dialog).getVisibility());
    }
}
