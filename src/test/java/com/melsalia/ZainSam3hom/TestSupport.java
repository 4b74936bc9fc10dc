package com.melsalia.ZainSam3hom;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The stand-in backend on the port the app's base URL names, and a wait for the app's
 * background calls.
 */
public final class TestSupport {
    private static BackendServer backend;

    public static synchronized BackendServer backend() {
        if (backend == null) backend = BackendServer.start(8089);
        return backend;
    }

    public static synchronized void stopBackend() {
        if (backend != null) backend.stop();
        backend = null;
    }

    /**
     * Runs the main looper until the condition holds.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
