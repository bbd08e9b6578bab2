package com.calvevex.swisstime_android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvevex.swisstime_android.utils.ApiUrls;

import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Shared by the app's tests: the stand-in API server on a free port, the app pointed at it, and a
 * wait that keeps the main looper running while the app's HTTP calls come back.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static ApiServer startServer() {
        ApiServer server = ApiServer.start(0);
        ApiUrls.setBaseUrl("http://localhost:" + server.port() + "/");
        return server;
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
