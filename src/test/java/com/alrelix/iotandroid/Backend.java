package com.alrelix.iotandroid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.ApiServer;

/** The stand-in backend for the start and the tests, and waiting for the app's replies from it. */
public final class Backend {
    private static ApiServer server;

    private Backend() {
    }

    /** Starts the stand-in once and points the app at it (the "iot.baseUrl" setting). */
    public static synchronized ApiServer start() throws Exception {
        if (server == null) {
            server = new ApiServer().start();
        }
        System.setProperty("iot.baseUrl", server.baseUrl());
        return server;
    }

    /** A request to the stand-in as another user's app sends it (GET, query parameters as name, value pairs). */
    public static void call(String path, String... params) throws Exception {
        StringBuilder url = new StringBuilder(server.baseUrl()).append(path).append('?');
        for (int i = 0; i < params.length; i += 2) {
            url.append(params[i]).append('=').append(java.net.URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
        }
        new java.net.URL(url.toString()).openStream().close();
    }

    /** Runs the main looper until the condition holds (network replies come from other threads). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
