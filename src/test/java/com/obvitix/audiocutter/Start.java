package com.obvitix.audiocutter;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cydavo.netflixsv5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.StandInServer;

/**
 * The start command, not a test (README): runs the app in its host here, Robolectric. It starts
 * the stand-in server (stubs/), points the app's settings at it, opens MainActivity, shows each section in turn, writes a PNG of each to target/screens/ and prints
 * the texts on screen.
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
            showSections();
        }
    }

    private static void showSections() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            View root = controller.get().getWindow().getDecorView();
            ViewPager pager = controller.get().findViewById(R.id.pager);
            for (int i = 0; i < Math.max(1, pager.getAdapter().getCount()); i++) {
                if (i < pager.getAdapter().getCount()) {
                    pager.setCurrentItem(i, false);
                }
                settle();
                String name = pager.getAdapter().getCount() > 0 ? String.valueOf(pager.getAdapter().getPageTitle(i)) : "MainActivity";
                System.out.println("== " + name);
                printTexts(root);
                save(root, i + "-" + name.replace(' ', '_'));
            }
        }
    }

    /** Lets the requests to the stand-ins come back and the main thread handle them. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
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

    private static void save(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("  -> " + out);
    }
}
