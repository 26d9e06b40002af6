/*
 * Test helper. start() opens an ApiServer and points ApiHttpClient at it through a system
 * property, so it must run before the app makes any request. await() then pumps the main looper
 * until the app's asynchronous answers have been handled.
 */
package com.tornenor.bfxtw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tornenor.bfxtw.api.ApiHttpClient;
import com.tornenor.bfxtw.stub.ApiServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Starts the stand-in API server for a test and waits for the app's answers. */
public class StandIn {

    public static ApiServer start() throws IOException {
        ApiServer server = new ApiServer();
        System.setProperty(ApiHttpClient.API_URL_SETTING, server.url());
        return server;
    }

    /** Runs the main looper, where the answers arrive, until done holds (10 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            // The answers are posted to the main looper, and Robolectric runs that looper only
            // when it is idled, so a loop that only slept would never see them.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }
}
