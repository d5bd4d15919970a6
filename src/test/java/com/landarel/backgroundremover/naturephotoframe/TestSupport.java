package com.landarel.backgroundremover.naturephotoframe;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import apiserver.ApiServer;

/** Test helpers: the API server stand-in on the port the app's settings name, and main-looper waits. */
public final class TestSupport {
    /**
     * Read and written only inside the synchronized startServer. Once set, it stays set for the
     * JVM, so every test class shares one server.
     */
    private static boolean serverStarted;

    private TestSupport() {
    }

    public static synchronized void startServer() {
        if (!serverStarted) {
            try {
                // This port has to match the one in the app's API address. Starting a second time
                // would fail, as the port is already bound.
                ApiServer.start(8765);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            serverStarted = true;
        }
    }

    /** Runs the main looper for about the given time, letting background work (Glide, Volley) post back. */
    public static void settle(long millis) {
        // In 50 ms steps, 3000 ms gives 60 rounds of idle then sleep. Sleeping lets real
        // background threads finish; idling runs what they posted.
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle runs whatever arrived during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
