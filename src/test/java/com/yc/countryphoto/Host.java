package com.yc.countryphoto;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the server stand-in on 127.0.0.1 and points the app's hosts at it through the JVM proxy. Each
 * Robolectric sandbox has its own copy of this class and so its own server: server() points the proxy
 * at this copy's server on every call.
 */
public final class Host {
    public static StubServer server;

    public static synchronized StubServer server() throws java.io.IOException {
        if (server == null) server = StubServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Runs the main looper until the condition holds or the time is up; tells whether it holds. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    public static void idle(long millis) {
        waitFor(() -> false, millis);
    }
}
