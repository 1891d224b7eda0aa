/*
 * An AlertDialog whose three buttons run View.OnClickListener handlers in place of the stock
 * DialogInterface handling. Each setter stores its listener and registers the label with a null
 * dialog listener, so that AlertDialog creates the button. show() then looks up each created
 * button, caches it and installs the stored listener directly on it. Because that listener
 * replaces the button's own click handler, a click no longer dismisses the dialog unless the
 * listener does so. The setters must be called before show().
 */
package com.fenmetra.feature.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.fenmetra.feature.ann.Dex2C;

@Dex2C
public class FeatureBiFunction extends android.app.AlertDialog {
    /**
     * Listeners are held from the setters until show() installs them; the button fields stay null
     * until show() runs.
     */
    private View.OnClickListener firstListener;
    private Button firstButton;
    private View.OnClickListener secondListener;
    private Button secondButton;
    private View.OnClickListener thirdListener;
    private Button thirdButton;

    public FeatureBiFunction(Context context) {
        super(context);
    }

    @Override
    public void show() {
        // This must run first, because getButton returns null until show() has built the dialog's
        // views.
        super.show();

        firstButton = getButton(BUTTON_POSITIVE);
        // The button is null when no label was set for that slot, so that slot is skipped.
        if (null != firstButton) {
            View.OnClickListener firstListener = getFirstListener(this);
            // With no stored listener, the button keeps AlertDialog's default handling, which
            // dismisses the dialog.
            if (null != firstListener) {
                firstButton.setOnClickListener(firstListener);
            }
        }

        secondButton = getButton(BUTTON_NEGATIVE);
        if (null != secondButton) {
            View.OnClickListener secondListener = getSecondListener(this);
            if (null != secondListener) {
                secondButton.setOnClickListener(secondListener);
            }
        }

        thirdButton = getButton(BUTTON_NEUTRAL);
        if (null != thirdButton) {
            View.OnClickListener thirdListener = getThirdListener(this);
            if (null != thirdListener) {
                thirdButton.setOnClickListener(thirdListener);
            }
        }
    }

    public void setFirstButton(final String label, final View.OnClickListener firstListener) {
        this.firstListener = firstListener;
        // A label with a null listener still creates the button; its click behaviour is replaced
        // in show().
        setButton(BUTTON_POSITIVE, label, (DialogInterface.OnClickListener) null);
    }

    public void setSecondButton(final String label, final View.OnClickListener secondListener) {
        this.secondListener = secondListener;
        setButton(BUTTON_NEGATIVE, label, (DialogInterface.OnClickListener) null);
    }

    public void setThirdButton(final String label, final View.OnClickListener thirdListener) {
        this.thirdListener = thirdListener;
        setButton(BUTTON_NEUTRAL, label, (DialogInterface.OnClickListener) null);
    }

    /**
     * Throws ClassCastException unless dialog is a FeatureBiFunction. Returns null before the first
     * show() or when that button has no label.
     */
    public static Button getFirstButton(Object dialog) {
        return ((FeatureBiFunction)dialog).firstButton;
    }

    public static Button getSecondButton(Object dialog) {
        return ((FeatureBiFunction)dialog).secondButton;
    }

    public static Button getThirdButton(Object dialog) {
        return ((FeatureBiFunction)dialog).thirdButton;
    }

    public static View.OnClickListener getFirstListener(Object dialog) {
        return ((FeatureBiFunction)dialog).firstListener;
    }

    public static View.OnClickListener getSecondListener(Object dialog) {
        return ((FeatureBiFunction)dialog).secondListener;
    }

    public static View.OnClickListener getThirdListener(Object dialog) {
        return ((FeatureBiFunction)dialog).thirdListener;
    }
}
