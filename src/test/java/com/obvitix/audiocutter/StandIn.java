package com.obvitix.audiocutter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubs.StandInServer;

/** The stand-in server for the tests, and a wait for the app's replies to come back. */
public final class StandIn {
    private static StandInServer server;

    /** Starts the stand-in server once and points the app's settings at it. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = new StandInServer();
            System.setProperty("tmdb_url", server.url());
            System.setProperty("trakt_url", server.url());
        }
    }

    /** Runs the main thread's tasks until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private StandIn() {
    }
}
