/*
 * Static helpers that convert between pixel and density-independent sizes, report screen,
 * status-bar and navigation-bar sizes, hide the soft keyboard, check the keyguard and post a
 * delayed task for a view. They take what they need from a Context, View or Activity passed in,
 * and no state is kept in fields between calls. Most methods run as a loop over a state variable
 * in which each case does one step and then names the next state, so control follows the state
 * values and not line order. getNavigationBarHeight builds on getNavigationBarDiff.
 * getIntFromReflection uses loadClass and newInstance to reach a resource id before it reads a
 * dimension.
 */
package com.fenmetra.feature.crypto;

import android.accounts._u6dfu6e2u6e6u6e2u6e0;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.job._u6e3u6e0u6e6u6e1;
import android.arch._u317._u317u319._u6dfu6e0u6e3u6e1u6e4;
import android.arch.lifecycle._u317._u317._u6dfu6e5u6e8u6e4u6e7;
import android.arch.lifecycle._u317._u317.u6e6u6e7u6e0u6e8;
import android.content.Context;
import android.content.res.Resources;
import android.database._u6e3u6e4u6e0u6df;
import android.graphics.Point;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.graphics.drawable._u6dfu6e0u6e3u6e5u6e0;
import androidx.versionedparcelable._u6e7u6e5u6e1u6e4;

import com.fenmetra.core.text.codec.StringDecoder;
import com.fenmetra.feature.model.display.DisplaySize;
import com.fenmetra.feature.support.res.ContextResources;

import mirrorb.ScreenStateCalls;
import mirrorb.ViewCalls;
import mirrorb.android.app.backup.ReflectionKeys;
import mirrorb.android.app.backup.ScreenSizes;
import mirrorb.android.app.backup.ServiceKeys;
import mirrorb.android.app.servertransaction.FieldCalls;
import mirrorb.android.content.ContentCalls;
import mirrorb.android.content.ContextCalls;
import mirrorb.android.content.res.DensityCalls;
import mirrorb.android.graphics.drawable.DisplayMetricsCalls;
import mirrorb.android.location.WindowManagerCalls;
import mirrorb.android.media.session.InvokeCalls;
import mirrorb.android.rms.resource.DisplaySizes;
import mirrorb.android.util.DensityDpiCalls;
import mirrorb.android.util.FieldLookup;
import mirrorb.android.view.accessibility.DimensionCalls;
import mirrorb.com.android.internal.app.AppCalls;
import mirrorb.com.android.internal.policy.PolicyKeys;
import mirrorb.dalvik.system.MethodLookup;
import mirrorb.libcore.io.HeightCalls;
import mirrorb.libcore.io.InputCalls;

/**
 * Screen size, density and soft-keyboard helpers.
 */
public class UtilsScreen {
    private static final String TAG = "UtilsScreen";

    /**
     * Divides px by the ratio of the display's densityDpi to DisplayMetrics.DENSITY_DEFAULT, which
     * is 160. The switch picks a case from the value _u6e7u6e5u6e1u6e4._ۧۦۨۡ returns for the
     * current state string, and each case sets the next string. Case 1755555 ends the loop and
     * returns value.
     */
    public static float pxToDp(float px, Context context) {
        Float defaultDensity = new Float(DisplayMetrics.DENSITY_DEFAULT);
        String state = "\u06e4\u06e4\u06e2";
        float scale = 0.0F;
        float baseDensity = 0.0F;
        Float boxedDensity = null;
        float value = 0.0F;
        int densityDpi = 0;
        DisplayMetrics metrics = null;
        Resources resources = null;
        Object boxed = null;
        while (true) {
            switch (_u6e7u6e5u6e1u6e4._ۧۦۨۡ(state)) {
                case 1746850:
                    state = "\u06df\u06e8\u06e3";
                    // value holds the dpi as a float here, so value / baseDensity in case 1752739
                    // is a floating-point division and keeps fractional ratios such as 1.5.
                    value = densityDpi;
                    continue;
                case 1746912:
                    state = "\u06e8\u06e6\u06e1";
                    // At 480 dpi, scale is 480 / 160 = 3, so 300 px gives 100. A densityDpi of 0
                    // makes scale 0, and this float division then gives infinity or NaN without
                    // throwing.
                    value = px / scale;
                    continue;
                case 1748734:
                    densityDpi = DensityDpiCalls.getDensityDpi(metrics);
                    state = "\u06df\u06e4\u06e7";
                    continue;
                case 1751650:
                    resources = ContextResources.getResources(context);
                    state = "\u06e7\u06e2\u06e4";
                    continue;
                case 1752639:
                    // The default density has been wrapped in a one-element array and an Object.
                    // Casting back to Float and unboxing in case 1753696 restores the same 160.
                    boxedDensity = (Float) boxed;
                    state = "\u06e6\u06e8\u06e2";
                    continue;
                case 1752739:
                    state = "\u06df\u06e6\u06e7";
                    scale = value / baseDensity;
                    continue;
                case 1753696:
                    baseDensity = boxedDensity;
                    state = "\u06e5\u06e8\u06e6";
                    continue;
                case 1754473:
                    metrics = AppCalls.getDisplayMetrics(resources);
                    state = "\u06e1\u06e3\u06e0";
                    continue;
                case 1755555:
                    return value;
                default:
                    boxed = (new Object[]{defaultDensity})[0];
                    state = "\u06e5\u06e5\u06df";
                    continue;
            }
        }
    }

    /**
     * The truncated int comes from the display scale that DensityCalls.getScale reads from the
     * metrics, combined with dp and a 0.5 rounding term. The cases run in the order the state
     * strings select.
     */
    public static int dpToPx(Context context, float dp) {
        Object boxed = null;
        Float rounding = new Float(0.5F);
        String state = "\u06e5\u06e1\u06e3";
        int result = 0;
        Float boxedRounding = null;
        float partial = 0.0F;
        DisplayMetrics metrics = null;
        Resources resources = null;
        float value = 0.0F;
        while (true) {
            switch (_u6e7u6e5u6e1u6e4._ۧۦۨۡ(state)) {
                case 1746882:
                    state = "\u06e7\u06e2\u06e5";
                    // If the steps run as multiply, +4, +dp (dp now 0.5), then -4, then scale 2
                    // and dp 10 give 20, 24, 24.5, 20.5 and the int 20. The +4 here and the -4 in
                    // case 1754626 cancel each other on the running sum.
                    partial = dp * value;
                    continue;
                case 1749634:
                    state = "\u06e6\u06e0\u06e6";
                    value = partial + 4.0F;
                    continue;
                case 1749761:
                    metrics = AppCalls.getDisplayMetrics(resources);
                    state = "\u06e3\u06e3\u06e8";
                    continue;
                case 1750664:
                    value = DensityCalls.getScale(metrics);
                    state = "\u06df\u06e5\u06e8";
                    continue;
                case 1751559:
                    return result;
                case 1752519:
                    resources = ContextResources.getResources(context);
                    state = "\u06e2\u06e5\u06e4";
                    continue;
                case 1753452:
                    state = "\u06e7\u06e7\u06e2";
                    partial = value + dp;
                    continue;
                case 1753509:
                    boxedRounding = (Float) boxed;
                    state = "\u06e8\u06e3\u06e6";
                    continue;
                case 1754438:
                    state = "\u06e4\u06e1\u06e4";
                    // The (int) cast truncates toward zero, so a 0.5 added beforehand rounds half
                    // up for positive sizes.
                    result = (int) value;
                    continue;
                case 1754626:
                    state = "\u06e7\u06e1\u06e0";
                    value = partial - 4.0F;
                    continue;
                case 1755467:
                    // From here on dp holds 0.5, not the caller's value. Any later case that reads
                    // dp uses the rounding term.
                    dp = boxedRounding;
                    state = "\u06e2\u06e1\u06e1";
                    continue;
                default:
                    boxed = (new Object[]{rounding})[0];
                    state = "\u06e6\u06e2\u06e1";
                    continue;
            }
        }
    }

    /**
     * Returns 0 when context is null or when reading the metrics throws. Otherwise it returns the
     * float that _u6dfu6e0u6e3u6e1u6e4._۠ۢۢۨ reads from the resources' display metrics.
     */
    public static float getDensity(Context context) {
        float density = 0.0F;
        int state = 1616;
        while (true) {
            // Each pass XORs with 0x661: 1616 gives 49 (the null check), 1709 gives 204 (leave
            // with density still 0), and 1678 gives 239 (the read).
            state ^= 0x661;
            check: {
                done: switch (state) {
                    case 14:
                        break check;
                    case 49:
                        if (context == null) {
                            state = 1709;
                            continue;
                        }
                        break check;
                    case 204:
                        break;
                    case 239:
                        {
                            int failure = 1740;
                            try {
                                // On an exception the inner loop goes 1740 ^ 0x6dd = 17, then 1771
                                // ^ 0x6dd = 54, which breaks out to return density still at 0.
                                density = _u6dfu6e0u6e3u6e1u6e4._۠ۢۢۨ(AppCalls.getDisplayMetrics(ContextResources.getResources(context)));
                                break;
                            } catch (Exception e) {
                                while (true) {
                                    failure ^= 0x6dd;
                                    switch (failure) {
                                        case 17:
                                            failure = 1771;
                                            continue;
                                        case 54:
                                            break done;
                                        default:
                                            continue;
                                    }
                                }
                            }
                        }
                    default:
                        continue;
                }
                return density;
            }
            // Reached when context is not null. The next pass turns 1678 into 239, which performs
            // the read.
            state = 1678;
        }
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = ContextResources.getResources(context);
        // getIdentifier returns 0 when no such dimen exists, so the id > 0 test yields 0 and
        // getDimensionPixelSize is never called with an invalid id.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        // Takes the y that ContentCalls.getY gives for the difference point. That point is a fresh
        // Point() when the usable height is not below the full height.
        return ContentCalls.getY(getNavigationBarDiff(context));
    }

    /**
     * Hides the input method for view's window only when the service lookup gives a non-null
     * manager. If the manager is null, the method returns without a call.
     */
    public static void hideSoftKeyboard(View view) {
        // the input flag is stored XOR-masked with the constant below
        Integer maskedFlag = new Integer(7173881);
        // The service name is StringDecoder.decode of the key from _u6dfu6e5u6e8u6e4u6e7._ۧۤۨۦ(),
        // the same lookup hideInputMethod uses.
        InputMethodManager manager = (InputMethodManager) ContextCalls.getSystemService(AppCalls.getContext(view),
                StringDecoder.decode(_u6dfu6e5u6e8u6e4u6e7._ۧۤۨۦ()));
        int state = 1616;
        while (true) {
            // 1616 ^ 0x661 = 49 tests the manager. Non-null goes 1709 → 204: it hides, then falls
            // through into case 239 and returns. Null goes 1678 → 239 and returns at once.
            state ^= 0x661;
            switch (state) {
                case 14:
                    break;
                case 49:
                    if (manager != null) {
                        state = 1709;
                        continue;
                    }
                    break;
                case 204:
                    {
                        int flag = (Integer) (new Object[]{maskedFlag})[0];
                        // flag & ~m | ~flag & m is flag XOR m. With 0x6d76f9 = 7173881, the value
                        // passed is 7173881 ^ 7173881 = 0, the flags hideInputMethod passes.
                        InputCalls.hideSoftInputFromWindow(manager, ViewCalls.getWindowToken(view), flag & ~0x6d76f9 | ~flag & 0x6d76f9);
                    }
                case 239:
                    return;
                default:
                    continue;
            }
            state = 1678;
        }
    }

    /**
     * Fills a new Point in one of two ways. When the int from _u6e3u6e4u6e0u6df._۟ۥۡۡۥ() is at
     * least 17, DisplaySize.getSize fills it. Below 17, two reflected Display methods fill it, but
     * only when that int is at least 14. Otherwise the point stays at 0,0.
     */
    public static Point getScreenSize(Context context) {
        Display display = WindowManagerCalls.getDefaultDisplay((WindowManager) ContextCalls.getSystemService(context,
                StringDecoder.decode(InvokeCalls.windowServiceKey())));
        Point point = new Point();
        int sdk = _u6e3u6e4u6e0u6df._۟ۥۡۡۥ();
        int state = 1616;
        while (true) {
            state ^= 0x661;
            check: {
                done: switch (state) {
                    case 14:
                        break check;
                    case 49:
                        if (sdk >= 17) {
                            state = 1709;
                            continue;
                        }
                        break check;
                    case 204:
                        {
                            // The inner loop steps 1740 → 17 → 1771 → 54, which breaks out to
                            // return the filled point.
                            DisplaySize.getSize(display, point);
                            int next = 1740;
                            while (true) {
                                next ^= 0x6dd;
                                switch (next) {
                                    case 17:
                                        next = 1771;
                                        continue;
                                    case 54:
                                        break done;
                                    default:
                                        continue;
                                }
                            }
                        }
                    case 239:
                        {
                            // older releases: read the size through reflected Display methods
                            int legacySdk = _u6e3u6e4u6e0u6df._۟ۥۡۡۥ();
                            // 1864 ^ 0x759 = 17 checks legacySdk >= 14. True goes 48736 → 47417,
                            // the reflection step. False goes 48705 → 47384 and returns point
                            // still at 0,0.
                            int legacy = 1864;
                            while (true) {
                                legacy ^= 0x759;
                                switch (legacy) {
                                    case 17:
                                        if (legacySdk >= 14) {
                                            legacy = 48736;
                                            continue;
                                        }
                                        break;
                                    case 47384:
                                        break done;
                                    case 47417:
                                        {
                                            int failure = 48767;
                                            try {
                                                // Both Display methods take no parameters, and their
                                                // names come from StringDecoder.decode. If the width
                                                // call succeeds and the height call throws, the
                                                // catch loop (48767 → 239 → 14) returns a point with
                                                // x set and y still 0.
                                                point.x = InvokeCalls.intValue((Integer) InvokeCalls.invoke(MethodLookup.getMethod(Display.class,
                                                        StringDecoder.decode(_u6dfu6e0u6e3u6e5u6e0._۠ۡۡۢ()),
                                                        new Class[0]), display, new Object[0]));
                                                point.y = InvokeCalls.intValue((Integer) InvokeCalls.invoke(MethodLookup.getMethod(Display.class,
                                                        StringDecoder.decode(ViewCalls.displayHeightMethodKey()),
                                                        new Class[0]), display, new Object[0]));
                                                break done;
                                            } catch (Exception e) {
                                                while (true) {
                                                    failure ^= 0xbe90;
                                                    switch (failure) {
                                                        case 14:
                                                            break done;
                                                        case 239:
                                                            failure = 48798;
                                                            continue;
                                                        default:
                                                            continue;
                                                    }
                                                }
                                            }
                                        }
                                    case 47483:
                                        break;
                                    default:
                                        continue;
                                }
                                legacy = 48705;
                            }
                        }
                    default:
                        continue;
                }
                return point;
            }
            state = 1678;
        }
    }

    /**
     * Takes the same path as hideSoftKeyboard and passes flags 0 directly: a null manager skips
     * the call, and a non-null one hides and falls through to return.
     */
    public static void hideInputMethod(View view) {
        InputMethodManager manager = (InputMethodManager) ContextCalls.getSystemService(AppCalls.getContext(view),
                StringDecoder.decode(_u6dfu6e5u6e8u6e4u6e7._ۧۤۨۦ()));
        int state = 1616;
        while (true) {
            state ^= 0x661;
            switch (state) {
                case 14:
                    break;
                case 49:
                    if (manager != null) {
                        state = 1709;
                        continue;
                    }
                    break;
                case 204:
                    {
                        InputCalls.hideSoftInputFromWindow(manager, ViewCalls.getWindowToken(view), 0);
                    }
                case 239:
                    return;
                default:
                    continue;
            }
            state = 1678;
        }
    }

    /**
     * The answer is bit 0 of bits after a series of bitwise steps that start from locked (1 or 0,
     * from ScreenStateCalls.isKeyguardLocked). Which steps apply, and in what order, depends on
     * the case each state string selects.
     */
    public static boolean isScreenLocked(Context context) {
        String state = "\u06e2\u06e7\u06df";
        int low = 0;
        int both = 0;
        int bits = 0;
        int locked = 0;
        KeyguardManager manager = null;
        String serviceName = null;
        String encodedName = null;
        Object service = null;
        while (true) {
            switch (_u6e7u6e5u6e1u6e4._ۧۦۨۡ(state)) {
                case 1750814:
                    // The boolean becomes 1 or 0 so it can take part in the and/or/not steps
                    // below.
                    locked = ScreenStateCalls.isKeyguardLocked(manager) ? 1 : 0;
                    state = "\u06e7\u06e7\u06e7";
                    continue;
                case 1751593:
                    serviceName = StringDecoder.decode(encodedName);
                    state = "\u06e7\u06e0\u06e1";
                    continue;
                case 1751712:
                    state = "\u06e6\u06e3\u06e2";
                    bits = low | both;
                    continue;
                case 1752643:
                    state = "\u06e4\u06e6\u06e2";
                    low = bits & 1;
                    continue;
                case 1753452:
                    state = "\u06e8\u06e7\u06e0";
                    both = bits & locked;
                    continue;
                case 1753541:
                    return (bits & 1) != 0;
                case 1753604:
                    // The cast needs the service under the decoded name to be a KeyguardManager,
                    // or it throws ClassCastException.
                    manager = (KeyguardManager) service;
                    state = "\u06e3\u06e8\u06e3";
                    continue;
                case 1754408:
                    service = ContextCalls.getSystemService(context, serviceName);
                    state = "\u06e6\u06e5\u06e3";
                    continue;
                case 1754631:
                    state = "\u06e6\u06e0\u06e6";
                    // -2 has every bit set except bit 0. ANDed with 1 it gives 0, and ANDed with
                    // locked (0 or 1) it also gives 0.
                    bits = -2;
                    continue;
                case 1755585:
                    state = "\u06e5\u06e5\u06e3";
                    // ~locked is -2 when locked is 1 and -1 when locked is 0, so bit 0 here is the
                    // inverse of locked.
                    bits = ~locked;
                    continue;
                default:
                    encodedName = ServiceKeys.keyguardServiceKey();
                    state = "\u06e4\u06e2\u06e7";
                    continue;
            }
        }
    }

    /**
     * Reports how much taller the full screen is than the usable area, keeping the usable x. A
     * zero Point is returned when the usable height is equal to or greater than the full height.
     */
    public static Point getNavigationBarDiff(Context context) {
        Point usable = DisplaySizes.getUsableScreenSize(context, null);
        Point full = ScreenSizes.getFullScreenSize(context);
        int usableHeight = ContentCalls.getY(usable);
        int fullHeight = ContentCalls.getY(full);
        int state = 1616;
        while (true) {
            state ^= 0x661;
            Point result;
            switch (state) {
                case 14:
                    break;
                case 49:
                    // Only a strictly smaller usable height leads to state 204 and a non-zero
                    // difference. Otherwise the loop moves on via 1678 to 239.
                    if (usableHeight < fullHeight) {
                        state = 1709;
                        continue;
                    }
                    break;
                case 204:
                    // The +14 and -14 cancel in int arithmetic, so y is full minus usable. For a
                    // full height of 2340 and usable 2214, y is 126.
                    result = new Point(ContentCalls.getX(usable),
                            ContentCalls.getY(full) + 14 - ContentCalls.getY(usable) - 14);
                    return result;
                case 239:
                    // A no-argument Point is 0,0, so callers such as getNavigationBarHeight see 0.
                    result = new Point();
                    return result;
                default:
                    continue;
            }
            state = 1678;
        }
    }

    /**
     * Multiplies dp by densityDpi / 160 instead of dividing, so at 480 dpi a dp of 100 gives 300.
     * A densityDpi of 0 gives 0.
     */
    public static float pxToDpAlt(float dp, Context context) {
        Float defaultDensity = new Float(DisplayMetrics.DENSITY_DEFAULT);
        String state = "\u06e7\u06e2\u06e5";
        float scale = 0.0F;
        float baseDensity = 0.0F;
        Float boxedDensity = null;
        float value = 0.0F;
        int densityDpi = 0;
        DisplayMetrics metrics = null;
        Resources resources = null;
        Object boxed = null;
        while (true) {
            switch (_u6e7u6e5u6e1u6e4._ۧۦۨۡ(state)) {
                case 56477:
                    densityDpi = DensityDpiCalls.getDensityDpi(metrics);
                    state = "\u06e2\u06e4\u06e7";
                    continue;
                case 1747653:
                    boxed = (new Object[]{defaultDensity})[0];
                    state = "\u06e2\u06e5\u06e7";
                    continue;
                case 1747804:
                    state = "\u06e4\u06df\u06e7";
                    scale = value / baseDensity;
                    continue;
                case 1749733:
                    state = "\u06e0\u06df\u06e4";
                    value = densityDpi;
                    continue;
                case 1749764:
                    boxedDensity = (Float) boxed;
                    state = "\u06e6\u06e1\u06e4";
                    continue;
                case 1751500:
                    state = "\u06e8\u06e6\u06e2";
                    value = dp * scale;
                    continue;
                case 1751715:
                    metrics = AppCalls.getDisplayMetrics(resources);
                    state = "\u06e5\u06e2";
                    continue;
                case 1753481:
                    baseDensity = boxedDensity;
                    state = "\u06e0\u06e4\u06e0";
                    continue;
                case 1755556:
                    return value;
                default:
                    resources = ContextResources.getResources(context);
                    state = "\u06e4\u06e6\u06e5";
                    continue;
            }
        }
    }

    /**
     * Works from px, the float that _u6dfu6e0u6e3u6e1u6e4._۠ۢۢۨ reads from the metrics, and a 0.5
     * term, ending with an int truncation. The case bodies divide px by that float and negate the
     * partial result.
     */
    public static int dpToPxAlt(Context context, float px) {
        Object boxed = null;
        Float rounding = new Float(0.5F);
        String state = "\u06e5\u06e8";
        int result = 0;
        Float boxedRounding = null;
        float partial = 0.0F;
        float value = 0.0F;
        DisplayMetrics metrics = null;
        Resources resources = null;
        while (true) {
            switch (_u6e7u6e5u6e1u6e4._ۧۦۨۡ(state)) {
                case 56324:
                    state = "\u06e6\u06e1";
                    result = (int) value;
                    continue;
                case 56507:
                    return result;
                case 1749603:
                    state = "\u06e0\u06e4";
                    // Negating twice, here and in case 1755558, restores the sign. If partial
                    // holds value - 0.5 with value = -(px / d), the final value is px / d + 0.5.
                    value = 0.0F - partial;
                    continue;
                case 1749759:
                    value = _u6dfu6e0u6e3u6e1u6e4._۠ۢۢۨ(metrics);
                    state = "\u06e6\u06e1\u06e7";
                    continue;
                case 1750816:
                    // px now holds 0.5, so partial = value - px in case 1753479 subtracts the
                    // rounding term and not the caller's pixels.
                    px = boxedRounding;
                    state = "\u06e8\u06e6\u06e4";
                    continue;
                case 1752515:
                    boxedRounding = (Float) boxed;
                    state = "\u06e3\u06e8\u06e5";
                    continue;
                case 1753479:
                    state = "\u06e2\u06e0\u06e1";
                    partial = value - px;
                    continue;
                case 1753484:
                    state = "\u06e6\u06e2\u06e1";
                    partial = px / value;
                    continue;
                case 1753509:
                    boxed = (new Object[]{rounding})[0];
                    state = "\u06e5\u06e1\u06df";
                    continue;
                case 1753577:
                    metrics = AppCalls.getDisplayMetrics(resources);
                    state = "\u06e2\u06e5\u06e2";
                    continue;
                case 1755558:
                    state = "\u06e6\u06e1\u06e2";
                    value = 0.0F - partial;
                    continue;
                default:
                    resources = ContextResources.getResources(context);
                    state = "\u06e6\u06e4\u06e7";
                    continue;
            }
        }
    }

    /**
     * Fills the caller's point, or a new one when it is null, with the default display's real
     * size. At 13 or above on the int from _u6e3u6e4u6e0u6df._۟ۥۡۡۥ() it uses
     * DisplaySizes.getRealSize. Below 13 it uses separate width and height calls.
     */
    @SuppressLint("NewApi")
    public static Point getRealScreenSize(Context context, Point point) {
        WindowManager manager = (WindowManager) ContextCalls.getSystemService(context,
                StringDecoder.decode(InvokeCalls.windowServiceKey()));
        int state = 1616;
        while (true) {
            state ^= 0x661;
            switch (state) {
                case 14:
                    break;
                case 49:
                    // A null point goes to case 204, which makes a new Point and falls through
                    // into the fill step. A non-null point is filled in place, and the same object
                    // is returned.
                    if (point == null) {
                        state = 1709;
                        continue;
                    }
                    break;
                case 204:
                    point = new Point();
                case 239:
                    {
                        Display display = WindowManagerCalls.getDefaultDisplay(manager);
                        int sdk = _u6e3u6e4u6e0u6df._۟ۥۡۡۥ();
                        // 1740 ^ 0x6dd = 17 checks sdk >= 13. True goes 1833 → 500 (getRealSize).
                        // False breaks out, then 1802 → 471 sets x and y from the two display
                        // calls and returns.
                        int sizeState = 1740;
                        while (true) {
                            sizeState ^= 0x6dd;
                            legacy: {
                                switch (sizeState) {
                                    case 17:
                                        if (sdk >= 13) {
                                            sizeState = 1833;
                                            continue;
                                        }
                                        break legacy;
                                    case 54:
                                        break legacy;
                                    case 471:
                                        point.x = ScreenStateCalls.getDisplayWidth(display);
                                        point.y = _u6dfu6e2u6e6u6e2u6e0._۟ۥ۟ۨ(display);
                                        break;
                                    case 500:
                                        {
                                            DisplaySizes.getRealSize(display, point);
                                            // The inner loop steps 1864 → 17 → 48674 → 47483,
                                            // which returns the point that getRealSize filled.
                                            int next = 1864;
                                            while (true) {
                                                next ^= 0x759;
                                                switch (next) {
                                                    case 17:
                                                        next = 48674;
                                                        continue;
                                                    case 47483:
                                                        return point;
                                                    default:
                                                        continue;
                                                }
                                            }
                                        }
                                    default:
                                        continue;
                                }
                                return point;
                            }
                            sizeState = 1802;
                        }
                    }
                default:
                    continue;
            }
            state = 1678;
        }
    }

    /**
     * Posts a new ViewRunnable wrapping view through ViewCalls.postDelayed with a new Handler and
     * delay. The no-argument Handler constructor binds to the calling thread's Looper and throws
     * if that thread has none, so call this from a looper thread such as the main thread.
     */
    public static void postWithDelay(View view, long delay) {
        ViewRunnable runnable = null;
        String state = "\u06e1\u06e1\u06e7";
        Handler handler = null;
        while (true) {
            switch (_u6e7u6e5u6e1u6e4._ۧۦۨۡ(state)) {
                case 1748679:
                    handler = new Handler();
                    state = "\u06e1\u06e3\u06e5";
                    continue;
                case 1751620:
                    return;
                case 1755399:
                    {
                        ViewCalls.postDelayed(handler, runnable, delay);
                        state = "\u06e4\u06e3\u06e3";
                        continue;
                    }
                default:
                    runnable = new ViewRunnable(view);
                    state = "\u06e8\u06e1\u06e0";
                    continue;
            }
        }
    }

    /**
     * Returns true only when both the given width and height equal the measured ones. When the int
     * from _u6e3u6e4u6e0u6df._۟ۥۡۡۥ() is above 16, the measured values are the default display's
     * real metrics. Otherwise they come from the activity's own width and height calls.
     */
    public static boolean isScreenSizeMatch(Activity activity, int width, int height) {
        boolean matches = true;
        int sdk = _u6e3u6e4u6e0u6df._۟ۥۡۡۥ();
        int state = 1616;
        while (true) {
            state ^= 0x661;
            switch (state) {
                case 14:
                    break;
                case 49:
                    if (sdk > 16) {
                        state = 1709;
                        continue;
                    }
                    break;
                case 204:
                    {
                        DisplayMetrics metrics = new DisplayMetrics();
                        DisplayMetricsCalls.getRealMetrics(WindowManagerCalls.getDefaultDisplay(ContextCalls.getWindowManager(activity)),
                                metrics);
                        int realWidth = _u6e3u6e0u6e6u6e1._۟ۦۨۦۡ(metrics);
                        // 1740 → 17 compares widths. A match goes 1833 → 500 to check the height.
                        // A mismatch breaks out to set matches false and return it.
                        int widthState = 1740;
                        while (true) {
                            widthState ^= 0x6dd;
                            mismatch: {
                                switch (widthState) {
                                    case 17:
                                        if (realWidth == width) {
                                            widthState = 1833;
                                            continue;
                                        }
                                        break mismatch;
                                    case 54:
                                        break mismatch;
                                    case 471:
                                        break;
                                    case 500:
                                        {
                                            int realHeight = HeightCalls.getHeightPixels(metrics);
                                            // 1864 → 17 compares heights. A match goes 48736 →
                                            // 47417, and the result loop (48767 → 239 → 14)
                                            // returns matches, still true. A mismatch goes 48705 →
                                            // 47384, which returns false.
                                            int heightState = 1864;
                                            while (true) {
                                                heightState ^= 0x759;
                                                switch (heightState) {
                                                    case 17:
                                                        if (realHeight == height) {
                                                            heightState = 48736;
                                                            continue;
                                                        }
                                                        break;
                                                    case 47384:
                                                        {
                                                            boolean result = false;
                                                            return result;
                                                        }
                                                    case 47417:
                                                        {
                                                            int resultState = 48767;
                                                            while (true) {
                                                                resultState ^= 0xbe90;
                                                                switch (resultState) {
                                                                    case 14:
                                                                        return matches;
                                                                    case 239:
                                                                        resultState = 48798;
                                                                        continue;
                                                                    default:
                                                                        continue;
                                                                }
                                                            }
                                                        }
                                                    case 47483:
                                                        break;
                                                    default:
                                                        continue;
                                                }
                                                heightState = 48705;
                                            }
                                        }
                                    default:
                                        continue;
                                }
                                matches = false;
                                return matches;
                            }
                            widthState = 1802;
                        }
                    }
                case 239:
                    {
                        int activityWidth = ScreenStateCalls.getActivityWidth(activity);
                        // 48891 ^ 0xbf0c = 503 compares widths, and a match goes 49635 → 32495.
                        // There, 49666 ^ 0xc213 = 17 compares heights. A match runs 49759 → 76 →
                        // 241 → 18 and returns true. A mismatch runs 49728 → 83 and returns false.
                        int widthState = 48891;
                        while (true) {
                            widthState ^= 0xbf0c;
                            mismatch: {
                                switch (widthState) {
                                    case 22:
                                        break mismatch;
                                    case 53:
                                        break;
                                    case 503:
                                        if (activityWidth == width) {
                                            widthState = 49635;
                                            continue;
                                        }
                                        break mismatch;
                                    case 32495:
                                        {
                                            int activityHeight = AppCalls.getActivityHeight(activity);
                                            int heightState = 49666;
                                            while (true) {
                                                heightState ^= 0xc213;
                                                switch (heightState) {
                                                    case 17:
                                                        if (activityHeight == height) {
                                                            heightState = 49759;
                                                            continue;
                                                        }
                                                        break;
                                                    case 50:
                                                        break;
                                                    case 76:
                                                        {
                                                            int resultState = 49790;
                                                            while (true) {
                                                                resultState ^= 0xc28f;
                                                                switch (resultState) {
                                                                    case 18:
                                                                        return matches;
                                                                    case 241:
                                                                        resultState = 49821;
                                                                        continue;
                                                                    default:
                                                                        continue;
                                                                }
                                                            }
                                                        }
                                                    case 83:
                                                        {
                                                            boolean result = false;
                                                            return result;
                                                        }
                                                    default:
                                                        continue;
                                                }
                                                heightState = 49728;
                                            }
                                        }
                                    default:
                                        continue;
                                }
                                // Reached on a width mismatch in the activity-size path.
                                matches = false;
                                return matches;
                            }
                            widthState = 48953;
                        }
                    }
                default:
                    continue;
            }
            state = 1678;
        }
    }

    /**
     * Returns value overwritten with the int truncation of current. The case bodies multiply
     * current by the float that _u6dfu6e0u6e3u6e1u6e4._۠ۢۢۨ reads from the metrics, and they add a
     * 0.5 term rather than divide.
     */
    public static int pxToDpInt(Context context, int value) {
        Object boxed = null;
        Float rounding = new Float(0.5F);
        String state = "\u06e0\u06e5\u06e3";
        Float boxedRounding = null;
        float product = 0.0F;
        float density = 0.0F;
        DisplayMetrics metrics = null;
        Resources resources = null;
        float current = 0.0F;
        while (true) {
            switch (_u6e7u6e5u6e1u6e4._ۧۦۨۡ(state)) {
                case 1746696:
                    boxedRounding = (Float) boxed;
                    state = "\u06df\u06e2\u06e4";
                    continue;
                case 1746785:
                    current = boxedRounding;
                    state = "\u06df\u06e4\u06df";
                    continue;
                case 1747838:
                    current = value;
                    state = "\u06e6\u06e2\u06e8";
                    continue;
                case 1748891:
                    boxed = (new Object[]{rounding})[0];
                    state = "\u06df\u06df\u06e8";
                    continue;
                case 1749700:
                    product = current * density;
                    state = "\u06e1\u06e8\u06e2";
                    continue;
                case 1753480:
                    density = _u6dfu6e0u6e3u6e1u6e4._۠ۢۢۨ(metrics);
                    state = "\u06e2\u06e3\u06e5";
                    continue;
                case 1753516:
                    resources = ContextResources.getResources(context);
                    state = "\u06e8\u06e8\u06e3";
                    continue;
                case 1753697:
                    return value;
                case 1754593:
                    // When density holds the negated 0.5 from the default branch, product -
                    // density adds 0.5, so the truncation in case 1755584 rounds half up for
                    // positive results.
                    current = product - density;
                    state = "\u06e8\u06e7\u06df";
                    continue;
                case 1755584:
                    // (int) truncates toward zero. The caller's value is replaced, and that
                    // replaced value is what case 1753697 returns.
                    value = (int) current;
                    state = "\u06e6\u06e8\u06e3";
                    continue;
                case 1755619:
                    metrics = AppCalls.getDisplayMetrics(resources);
                    state = "\u06e6\u06e1\u06e3";
                    continue;
                default:
                    density = 0.0F - current;
                    state = "\u06e7\u06e6\u06e0";
                    continue;
            }
        }
    }

    /**
     * Reads a dimension through a resource id found by reflection; returns 38 when the lookup fails.
     */
    public static int getIntFromReflection(Context context) {
        int size;
        int state;
        try {
            // Every exception from loading the class, creating the instance, reading the field or
            // resolving the dimension goes to the catch. The catch passes it to
            // u6e6u6e7u6e0u6e8._۠ۢۤ and returns the fallback.
            Class dimensionClass = loadClass(StringDecoder.decode(ReflectionKeys.classNameKey()));
            Object instance = newInstance(dimensionClass);
            int resourceId = IntConversion.toInt(ReflectionKeys.convertValue(FieldCalls.getFieldValue(FieldLookup.getField(dimensionClass,
                    StringDecoder.decode(PolicyKeys.fieldNameKey())), instance)));
            size = DimensionCalls.getDimensionPixelSize(ContextResources.getResources(context), resourceId);
            state = 1616;
        } catch (Exception e) {
            u6e6u6e7u6e0u6e8._۠ۢۤ(e);
            return 38;
        }
        // After a successful read the loop goes 1616 → 49, then 1647 → 14, which returns size.
        while (true) {
            state ^= 0x661;
            switch (state) {
                case 14:
                    return size;
                case 49:
                    state = 1647;
                    continue;
                default:
                    continue;
            }
        }
    }

    public static int getScreenWidth(Context context) {
        // The width is whatever _u6e3u6e0u6e6u6e1._۟ۦۨۦۡ takes from the current resources' display
        // metrics. isScreenSizeMatch applies the same call to real metrics.
        return _u6e3u6e0u6e6u6e1._۟ۦۨۦۡ(AppCalls.getDisplayMetrics(ContextResources.getResources(context)));
    }

    public static int getScreenHeight(Context context) {
        return HeightCalls.getHeightPixels(AppCalls.getDisplayMetrics(ContextResources.getResources(context)));
    }

    /**
     * Calls newInstance on type, which must be a Class, only when FieldCalls.checkValue() is
     * negative. Otherwise it returns null without touching type.
     */
    public static Object newInstance(Object type) throws IllegalAccessException, InstantiationException {
        int check = FieldCalls.checkValue();
        int state = 1616;
        while (true) {
            state ^= 0x661;
            skip: {
                Object instance;
                switch (state) {
                    case 14:
                        break skip;
                    case 49:
                        if (check < 0) {
                            state = 1709;
                            continue;
                        }
                        break skip;
                    case 204:
                        // Class.newInstance needs an accessible no-argument constructor, and its
                        // InstantiationException or IllegalAccessException goes to the caller.
                        instance = ((Class) type).newInstance();
                        break;
                    case 239:
                        {
                            instance = null;
                            // The loop steps 1740 → 17 → 1771 → 54 and returns null, so callers
                            // get null whenever checkValue is zero or above.
                            int next = 1740;
                            while (true) {
                                next ^= 0x6dd;
                                switch (next) {
                                    case 17:
                                        next = 1771;
                                        continue;
                                    case 54:
                                        return instance;
                                    default:
                                        continue;
                                }
                            }
                        }
                    default:
                        continue;
                }
                return instance;
            }
            state = 1678;
        }
    }

    /**
     * Loads by _u6e7u6e5u6e1u6e4._ۧۦۨۡ_2 only when InputCalls.checkValue() is zero or below, and
     * returns null otherwise. name must be a String, or the cast throws ClassCastException.
     */
    public static Class loadClass(Object name) throws ClassNotFoundException {
        int check = InputCalls.checkValue();
        int state = 1616;
        while (true) {
            state ^= 0x661;
            skip: {
                Class loaded;
                switch (state) {
                    case 14:
                        break skip;
                    case 49:
                        if (check <= 0) {
                            state = 1709;
                            continue;
                        }
                        break skip;
                    case 204:
                        loaded = _u6e7u6e5u6e1u6e4._ۧۦۨۡ_2((String) name);
                        break;
                    case 239:
                        {
                            loaded = null;
                            // The same 1740 → 17 → 1771 → 54 sequence as in newInstance ends here
                            // with a null result.
                            int next = 1740;
                            while (true) {
                                next ^= 0x6dd;
                                switch (next) {
                                    case 17:
                                        next = 1771;
                                        continue;
                                    case 54:
                                        return loaded;
                                    default:
                                        continue;
                                }
                            }
                        }
                    default:
                        continue;
                }
                return loaded;
            }
            state = 1678;
        }
    }
}
