package com.obvitix.audiocutter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cydavo.netflixsv5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubs.StandInServer;

/**
 * The start command, not a test (README): runs the app in its host here, Robolectric. It starts
 * the stand-in server (stubs/), points the app's settings at it, opens MainActivity and shows each
 * section in turn, signing in to Trakt through the stand-in when the collection asks; then it
 * taps the first title of the home section and shows each page of its detail screen. It writes a
 * PNG of each screen to target/screens/ and prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class Start {
    @Test
    public void start() throws Exception {
        try (StandInServer server = new StandInServer()) {
            System.setProperty("tmdb_url", server.url());
            System.setProperty("trakt_url", server.url());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ViewGroup tabs = activity.findViewById(R.id.tabs);
            for (int i = 0; i < tabs.getChildCount(); i++) {
                tabs.getChildAt(i).performClick();
                settle();
                signInIfAsked(activity);
                show(activity, i + "-" + ((TextView) tabs.getChildAt(i)).getText());
            }

            tabs.getChildAt(0).performClick();
            settle();
            GridView titles = activity.findViewById(R.id.gridView);
            titles.performItemClick(titles.getChildAt(0), 0, 0);
            Activity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            settle();
            ViewPager pages = detail.findViewById(R.id.viewpager);
            for (int i = 0; i < pages.getAdapter().getCount(); i++) {
                pages.setCurrentItem(i, false);
                settle();
                show(detail, "Detail-" + pages.getAdapter().getPageTitle(i));
            }
        }
    }

    /** Lets the requests to the stand-in come back and the main thread handle them. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Answers "Login" to the Trakt question, runs the sign-in screen and hands back its result. */
    private static void signInIfAsked(MainActivity activity) throws InterruptedException {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        System.out.println("[dialog] " + shadowOf(dialog).getMessage() + " -> Login");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        Class<? extends Activity> screen = login.intent.getComponent().getClassName().endsWith("Land")
                ? LoginTraktLand.class : LoginTraktActivity.class;
        Activity signIn = Robolectric.buildActivity(screen, login.intent).setup().get();
        settle();
        System.out.println("[" + signIn.getLocalClassName() + "] result " + shadowOf(signIn).getResultCode());
        shadowOf(activity).receiveResult(login.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        settle();
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + name);
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name.replace(' ', '_') + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("  -> " + out);
    }

    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
