/*
 * Polls a condition while advancing Robolectric's paused main looper, so that callbacks posted
 * from other threads actually run.
 */
package com.zennerel.extension.net;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the paused main looper until a condition holds: callbacks that worker threads post (such
 * as HttpManager's) run here. Fails after 10 s.
 */
public final class MainLooperWait {

    public static void until(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        // Runs what is already queued first, so a condition that queued work satisfies needs no
        // sleep at all.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            // The short sleep gives worker threads time to post before the looper is advanced
            // again.
            Thread.sleep(5);
            // Also runs what was posted with a delay (the code dialogs wait 500 ms before sending).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
