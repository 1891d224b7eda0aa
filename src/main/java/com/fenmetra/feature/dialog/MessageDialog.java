/*
 * Builds a message dialog whose content view is inflated from a layout resolved through a
 * PluginLoader. It finds the title, subtitle, message, icon, caption, three buttons and button row
 * in that layout. The constructor stores the color and context, then runs setupViews through a
 * state loop. Every field is read through a static accessor that casts its argument to
 * MessageDialog and returns the field only when an outside check passes, otherwise null. The
 * public setters fill the found views, and show() picks the content view at display time.
 */
package com.fenmetra.feature.dialog;

import android.app.job._u6e3u6e0u6e6u6e1;
import android.arch._u317._u317u319._u6dfu6e0u6e3u6e1u6e4;
import android.arch._u317._u6e7u6e2u6e5u6e3;
import android.arch.lifecycle._u317._u317._u6dfu6e5u6e8u6e4u6e7;
import android.arch.lifecycle._u317._u317.u6e6u6e7u6e0u6e8;
import android.content.Context;
import android.database._u6e3u6e4u6e0u6df;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.versionedparcelable._u6e7u6e5u6e1u6e4;

import com.fenmetra.core.hook2.HookHelper;
import com.fenmetra.core.common.CharSequenceOps;
import com.fenmetra.core.common.ContextProvider;
import com.fenmetra.customview.FeatureButton;
import com.fenmetra.customview.FeatureLinearLayout;
import com.fenmetra.drawable.PluginLoader;
import com.fenmetra.feature.base.FeatureState;
import com.fenmetra.feature.webdialog.dialog.ArgumentBinder;
import com.fenmetra.feature.ann.Dex2C;

import mirrorb.MirrorConfig;
import mirrorb.MirrorHelper;
import mirrorb.android.accounts.EnvironmentMirror;
import mirrorb.android.app.backup.BackupTextWriter;
import mirrorb.android.app.backup.ContextMirror;
import mirrorb.android.app.backup.BackupInt;
import mirrorb.android.content.MirrorContent;
import mirrorb.android.content.res.MirrorResourceHelper;
import mirrorb.android.ddm.ReflectionHelper;
import mirrorb.android.hardware.display.MirrorDisplay;
import mirrorb.android.location.CompatHelper;
import mirrorb.android.rms.ActivityThreadMirror;
import mirrorb.android.util.MirrorUtil;
import mirrorb.android.view.accessibility.MirrorAccessibilityHelper;
import mirrorb.android.view.accessibility.AccessibilityStatus;
import mirrorb.com.android.internal.policy.ReflectHelper;
import mirrorb.libcore.io.IoHelper;

import org.lsposed.hiddenapibypass._u6dfu6e4u6e0u6e6u6e5;

@Dex2C
public class MessageDialog extends ButtonDialog {

    /**
     * Context passed to the constructor; setupViews derives the caption and subtitle text and the
     * icon from it, not from ContextProvider.
     */
    private Context mContext;
    private TextView mTitleView;
    private TextView mSubtitleView;
    private TextView mMessageView;

    private ImageView mIconView;
    private TextView mCaptionView;

    private FeatureButton mPositiveButton;
    private FeatureButton mNegativeButton;
    private FeatureButton mNeutralButton;

    private FeatureLinearLayout mButtonLayout;
    /**
     * Custom content stored by setView; when non-null, show() displays it instead of mRootView.
     */
    private View mView;
    private View mRootView;

    /**
     * Color given to the constructor; setupViews passes it as the tag of each button and the
     * button row.
     */
    private String mColor;

    /**
     * Delegates with a null color, so setupViews passes null as every button's and the button
     * row's tag.
     */
    public MessageDialog(Context context) {
        this(context, null);
    }

    public MessageDialog(Context context, String color) {
        super(context);
        mColor = color;
        // mColor and mContext must be assigned before the loop, because setupViews reads both
        // through getColor and getContext.
        mContext = context;
        // setup runs from the default branch of this state switch
        String state = "\u06df\u06e7\u06e0";
        // Each pass maps the state string through _u6e7u6e5u6e1u6e4._ۧۦۨۡ; the loop ends only when
        // that value is 1746813, and the two other cases just replace the state.
        while (true) {
            switch (_u6e7u6e5u6e1u6e4._ۧۦۨۡ(state)) {
                case 1746813:
                    return;
                case 1750755:
                case 1751652:
                    state = "\u06e4\u06e4\u06e4";
                    break;
                default:
                    // callSetupViews runs setupViews only when AccessibilityStatus.checkValue() is
                    // at most 0; otherwise no view field is set and the setters below skip their
                    // work.
                    callSetupViews(this);
                    state = "\u06df\u06e3\u06e1";
                    break;
            }
        }
    }

    private void setupViews() {
        Window window = MirrorContent.getWindow(this);
        // Without a window there is nothing to make transparent, so the background step is
        // skipped.
        if (window != null) {
            ContextMirror.setWindowBackground(MirrorContent.getWindow(this), new ColorDrawable(Color.TRANSPARENT));
        }

        // This context is used only to create the loader; texts and the icon come from mContext.
        Context context = ContextProvider.currentContext();

        // The loader supplies both the layout id here and the view ids below, so every lookup
        // depends on it.
        PluginLoader module = AccessibilityStatus.createLoader(context, HookHelper.toResId(EnvironmentMirror.resId()));
        int layoutId = ReflectHelper.mergeIds(mirrorb.dalvik.system.MirrorHelper.loaderRef(module), HookHelper.toResId(com.fenmetra.core.hook.decode.CompatHelper.layoutResId()));

        // Inflated with a null parent and not attached; show() later hands it to the superclass as
        // the dialog view.
        mRootView = CharSequenceOps.inflate(MirrorHelper.wrap(HookHelper.getKey(module)), layoutId, null, false);
        // Every lookup searches mRootView, so inflation must come first; if getRootView's check
        // fails, the search gets null as its root.
        mSubtitleView = (TextView) CompatHelper.findView(getRootView(this), MirrorContent.combineIds(mirrorb.dalvik.system.MirrorHelper.loaderRef(module), HookHelper.toResId(MirrorHelper.resId())));
        mTitleView = (TextView) CompatHelper.findView(getRootView(this), MirrorContent.combineIds(mirrorb.dalvik.system.MirrorHelper.loaderRef(module), HookHelper.toResId(ActivityThreadMirror.resId())));
        mMessageView = (TextView) CompatHelper.findView(getRootView(this), MirrorContent.combineIds(mirrorb.dalvik.system.MirrorHelper.loaderRef(module), HookHelper.toResId(_u6e3u6e4u6e0u6df._ۨۤۦۦ())));

        mPositiveButton = (FeatureButton) CompatHelper.findView(getRootView(this), MirrorContent.combineIds(mirrorb.dalvik.system.MirrorHelper.loaderRef(module), HookHelper.toResId(_u6dfu6e5u6e8u6e4u6e7._ۢۦۤۤ())));
        mNegativeButton = (FeatureButton) CompatHelper.findView(getRootView(this), MirrorContent.combineIds(mirrorb.dalvik.system.MirrorHelper.loaderRef(module), HookHelper.toResId(com.fenmetra.core.hook.decode.CompatHelper.resId())));
        mNeutralButton = (FeatureButton) CompatHelper.findView(getRootView(this), MirrorContent.combineIds(mirrorb.dalvik.system.MirrorHelper.loaderRef(module), HookHelper.toResId(BackupTextWriter.resId())));

        mButtonLayout = (FeatureLinearLayout) CompatHelper.findView(getRootView(this), MirrorContent.combineIds(mirrorb.dalvik.system.MirrorHelper.loaderRef(module), HookHelper.toResId(_u6dfu6e4u6e0u6e6u6e5._۠ۡۧ۠())));

        // buttons start with flag 8; the button setters reset it to 0
        ReflectionHelper.setFlag(getPositiveButton(this), 8);
        ReflectionHelper.setFlag(getNegativeButton(this), 8);
        ReflectionHelper.setFlag(getNeutralButton(this), 8);

        // The same color string tags all three buttons and the button row, so they share one theme
        // value.
        EnvironmentMirror.setTag(getPositiveButton(this), getColor(this));
        EnvironmentMirror.setTag(getNegativeButton(this), getColor(this));
        EnvironmentMirror.setTag(getNeutralButton(this), getColor(this));
        mirrorb.android.app.role.CompatHelper.setTag(getButtonLayout(this), getColor(this));

        mIconView = (ImageView) CompatHelper.findView(getRootView(this), MirrorContent.combineIds(mirrorb.dalvik.system.MirrorHelper.loaderRef(module), HookHelper.toResId(_u6e7u6e2u6e5u6e3.ۥۣۢۥ())));
        mCaptionView = (TextView) CompatHelper.findView(getRootView(this), MirrorContent.combineIds(mirrorb.dalvik.system.MirrorHelper.loaderRef(module), HookHelper.toResId(MirrorDisplay.resId())));

        // Caption and subtitle get text computed from mContext; title and message stay as the
        // layout sets them until setTitle or setMessage.
        _u6dfu6e0u6e3u6e1u6e4._ۣۡۢۡ(getCaptionView(this), _u6e7u6e5u6e1u6e4._ۣۢۨ(getContext(this)));
        _u6dfu6e0u6e3u6e1u6e4._ۣۡۢۡ(getSubtitleView(this), _u6dfu6e4u6e0u6e6u6e5._ۧۥۡ(getContext(this)));

        // The icon is replaced only when a drawable is found; otherwise the layout's own image
        // stays.
        Drawable icon = HookHelper.getDrawable(getContext(this));
        if (icon != null) {
            CharSequenceOps.setImage(getIconView(this), icon);
        }

        // Rounded background for the button layout, radius 10 on every corner
        GradientDrawable drawable = new GradientDrawable();
        u6e6u6e7u6e0u6e8.ۦ۠۟ۡ(drawable, GradientDrawable.RECTANGLE);
        float radius = 10f;
        // The eight values are the x and y radius for each of the four corners in turn, so 10 on
        // each gives evenly rounded corners.
        ArgumentBinder.setCornerRadii(drawable, new float[]{
                radius, radius, radius, radius, radius, radius, radius, radius
        });
        // The fill color comes from a resource id, resolved when the dialog is built, not from
        // mColor.
        ContextMirror.applyColor(drawable, BackupInt.toColor(HookHelper.toResId(_u6e3u6e0u6e6u6e1._۟ۧۥۦۤ())));

        EnvironmentMirror.setViewBackground(getButtonLayout(this), drawable);
    }

    /**
     * Returns mColor only when FeatureState.checkValue() is at least 0; passing an object of
     * another type throws ClassCastException.
     */
    public static String getColor(Object dialog) {
        if (FeatureState.checkValue() >= 0) {
            return ((MessageDialog) dialog).mColor;
        }
        return null;
    }

    public static FeatureButton getPositiveButton(Object dialog) {
        if (MirrorResourceHelper.checkValue() > 0) {
            return ((MessageDialog) dialog).mPositiveButton;
        }
        return null;
    }

    public static TextView getTitleView(Object dialog) {
        if (MirrorDisplay.checkValue() >= 0) {
            return ((MessageDialog) dialog).mTitleView;
        }
        return null;
    }

    /**
     * Unlike most accessors, this one returns mView only when its check is negative.
     */
    public static View getView(Object dialog) {
        if (_u6e7u6e5u6e1u6e4.ۥۣ۠ۨ() < 0) {
            return ((MessageDialog) dialog).mView;
        }
        return null;
    }

    public static FeatureLinearLayout getButtonLayout(Object dialog) {
        if (_u6e3u6e4u6e0u6df._ۣۨۧۡ() < 0) {
            return ((MessageDialog) dialog).mButtonLayout;
        }
        return null;
    }

    public static FeatureButton getNegativeButton(Object dialog) {
        if (MirrorConfig.checkValue() <= 0) {
            return ((MessageDialog) dialog).mNegativeButton;
        }
        return null;
    }

    /**
     * Returns nothing; when the check fails, setupViews is skipped without any signal to the
     * caller.
     */
    public static void callSetupViews(Object dialog) {
        if (AccessibilityStatus.checkValue() <= 0) {
            ((MessageDialog) dialog).setupViews();
        }
    }

    public static Context getContext(Object dialog) {
        if (MirrorResourceHelper.checkValue() >= 0) {
            return ((MessageDialog) dialog).mContext;
        }
        return null;
    }

    public static TextView getSubtitleView(Object dialog) {
        if (_u6e7u6e5u6e1u6e4.ۥۣ۠ۨ() < 0) {
            return ((MessageDialog) dialog).mSubtitleView;
        }
        return null;
    }

    public static FeatureButton getNeutralButton(Object dialog) {
        if (_u6dfu6e4u6e0u6e6u6e5._۟ۥۢۤۡ() < 0) {
            return ((MessageDialog) dialog).mNeutralButton;
        }
        return null;
    }

    public static ImageView getIconView(Object dialog) {
        if (IoHelper.checkValue() <= 0) {
            return ((MessageDialog) dialog).mIconView;
        }
        return null;
    }

    /**
     * Every findView in setupViews goes through this accessor, so its check decides whether the
     * lookups get a real root.
     */
    public static View getRootView(Object dialog) {
        if (_u6e7u6e2u6e5u6e3._۟ۥۨۨۥ() >= 0) {
            return ((MessageDialog) dialog).mRootView;
        }
        return null;
    }

    public static TextView getCaptionView(Object dialog) {
        if (MirrorUtil.checkValue() >= 0) {
            return ((MessageDialog) dialog).mCaptionView;
        }
        return null;
    }

    public static TextView getMessageView(Object dialog) {
        if (MirrorAccessibilityHelper.checkValue() <= 0) {
            return ((MessageDialog) dialog).mMessageView;
        }
        return null;
    }

    @Override
    public void show() {
        // setView must be called before show() for custom content to take effect; later calls only
        // change the stored field.
        View customView = getView(this);
        if (customView != null) {
            // A custom view replaces the inflated layout entirely, so the title, message and
            // buttons found in setupViews are not shown.
            super.setView(customView);
        } else {
            super.setView(getRootView(this));
        }
        super.show();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Null when setupViews did not run or the accessor's check fails; the title is then
        // dropped without error.
        TextView titleView = getTitleView(this);
        if (titleView != null) {
            _u6dfu6e0u6e3u6e1u6e4._ۣۡۢۡ(titleView, title);
        }
    }

    @Override
    public void setView(View view) {
        // Only stores the view and does not call the superclass; show() applies it.
        mView = view;
    }

    @Override
    public void setMessage(String message) {
        TextView messageView = getMessageView(this);
        if (messageView != null) {
            _u6dfu6e0u6e3u6e1u6e4._ۣۡۢۡ(messageView, message);
        }
    }

    /**
     * Changes only the stored value; tags set during setupViews keep the old color, so a color
     * meant for the buttons must be given to the constructor.
     */
    public void setColor(String color) {
        mColor = color;
    }

    @Override
    public void setNegativeButton(String text, View.OnClickListener listener) {
        // Each accessor call re-runs its check, so the button is fetched again for the text and
        // the listener.
        FeatureButton button = getNegativeButton(this);
        if (button != null) {
            // Flag 0 replaces the initial 8 from setupViews, so only buttons given text here
            // change from that state.
            ReflectionHelper.setFlag(button, 0);
            ReflectHelper.setText(getNegativeButton(this), text);
            IoHelper.setOnClickListener(getNegativeButton(this), listener);
        }
    }

    @Override
    public void setPositiveButton(String text, View.OnClickListener listener) {
        FeatureButton button = getPositiveButton(this);
        if (button != null) {
            // Same steps as the negative button: flag 0, then text, then listener.
            ReflectionHelper.setFlag(button, 0);
            ReflectHelper.setText(getPositiveButton(this), text);
            IoHelper.setOnClickListener(getPositiveButton(this), listener);
        }
    }

    @Override
    public void setNeutralButton(String text, View.OnClickListener listener) {
        FeatureButton button = getNeutralButton(this);
        if (button != null) {
            // Same steps for the neutral button; a dialog that never calls this keeps the button
            // at flag 8.
            ReflectionHelper.setFlag(button, 0);
            ReflectHelper.setText(getNeutralButton(this), text);
            IoHelper.setOnClickListener(getNeutralButton(this), listener);
        }
    }
}
