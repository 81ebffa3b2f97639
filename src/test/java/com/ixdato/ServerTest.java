/*
 * Base for Robolectric tests that run the app against an in-process ApiServer. The server starts
 * once per class, and ApiClient is pointed at it through api.base.url. failRequests can redirect
 * that property during a test; it is reset after every test. waitUntil advances the app by
 * draining the AsyncTask serial executor and the main looper in turn until a condition holds.
 * drawFrames lets animations settle, and goOffline removes the active network.
 */
package com.ixdato;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import apiserver.ApiServer;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app under Robolectric against the API server stand-in, started in-process on a free
 * port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port; baseUrl reports the address actually in use.
        server = new ApiServer(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Points the app at a path the server doesn't know, so every request fails from now on. */
    public static void failRequests() {
        // The added "missing/" keeps the trailing slash that ApiClient's paths are joined onto.
        System.setProperty("api.base.url", server.baseUrl() + "missing/");
    }

    @After
    public void pointBackAtServer() {
        // Without this reset, a failRequests call would also break the later tests in the class.
        System.setProperty("api.base.url", server.baseUrl());
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds, then lets the
     * background tasks that the app started meanwhile finish, so that the next step starts clean.
     */
    public static void waitUntil(BooleanSupplier condition) {
        // The ten-second deadline is measured in real time, not in looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            finishBackgroundTasks();
        }
        // Two extra rounds run after the condition holds. A callback run in the first round may
        // queue a new AsyncTask, and the second round finishes it.
        finishBackgroundTasks();
        finishBackgroundTasks();
    }

    /** Waits for the AsyncTasks queued so far, then runs what they posted to the main looper. */
    private static void finishBackgroundTasks() {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks in order, so this countdown runs only after every task
        // queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        try {
            // The boolean result is ignored, so a timeout here does not fail the test on its own.
            done.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Runs whatever the finished tasks posted to the main thread, such as onPostExecute.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws a second of frames, so that animated views such as the drawer settle. */
    public static void drawFrames(Activity activity) {
        // The small bitmap only gives the draw calls a target.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms each advance the looper clock by 960 ms.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    public static void goOffline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkUtils.isNetworkAvailable returns false.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
    }
}
