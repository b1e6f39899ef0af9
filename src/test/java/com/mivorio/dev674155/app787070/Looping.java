package com.mivorio.dev674155.app787070;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Glide decodes on its own threads and posts to the paused main looper: idles that looper until
 * the condition holds, ten seconds at most.
 */
final class Looping {
    private Looping() {
    }

    /**
     * Checks the condition before each pass, so it returns at once when the condition already
     * holds. On timeout it returns quietly and leaves the caller's assertion to fail.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Each pass runs the main-thread tasks posted so far, then sleeps 10 ms so that
            // background decoding can progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
