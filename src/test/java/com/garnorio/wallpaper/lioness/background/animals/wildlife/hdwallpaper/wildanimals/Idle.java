/*
 * Waits for a condition by repeatedly draining the Robolectric main looper, and fails the test if
 * the condition never holds.
 */
package com.garnorio.wallpaper.lioness.background.animals.wildlife.hdwallpaper.wildanimals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper while background work (Glide, AsyncTask) comes back to it.
 */
final class Idle {
    private Idle() {
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds with a 25 ms sleep each, about five seconds, give other threads time
        // to post their results.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("background work did not come back", done.getAsBoolean());
    }
}
