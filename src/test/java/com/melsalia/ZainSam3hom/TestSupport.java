/*
 * Keeps one backend in a static field, started lazily on port 8089 and shared by every test in the
 * JVM until stopBackend drops it. login and post reach that backend over plain HTTP, and login
 * writes the resulting token into the app's own session store, so activities built afterwards act
 * as that user. await pumps Robolectric's main looper in real time with short sleeps, because the
 * app's requests are answered on other threads. next, main and closedMidRequest build on await:
 * the first two follow screen starts, and closedMidRequest holds back a network answer until a
 * screen is gone.
 */
package com.melsalia.ZainSam3hom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melsalia.ZainSam3hom.ui.MainActivity;
import com.melsalia.ZainSam3hom.ui.SplashActivity;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.TestScheduler;
import session.SessionManager;

/**
 * The stand-in backend on the port the app's base URL names, a wait for the app's background
 * calls, and the steps that several tests take.
 */
public final class TestSupport {
    /**
     * Null before the first call to backend() and again after stopBackend.
     */
    private static BackendServer backend;

    /**
     * Synchronized so two callers cannot both see null and both try to bind the same port, which
     * would make the second start fail.
     */
    public static synchronized BackendServer backend() {
        if (backend == null) backend = BackendServer.start(8089);
        return backend;
    }

    /**
     * The backend running, and notifications allowed as by a user who answered the prompt.
     */
    public static void prepareApp() {
        backend();
        // Granted here so the splash skips its own prompt; a test that wants the prompt denies the
        // permission again after setUp.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    public static synchronized void stopBackend() {
        if (backend != null) backend.stop();
        // Cleared even when no server was running, so the next backend() binds a fresh one.
        backend = null;
    }

    /**
     * Registers the number with the backend as the login screens would, and stores its token and
     * number in the app's session. Returns the token.
     */
    public static String login(String number) throws Exception {
        // Login yields a registration id, the backend's lastPin supplies the PIN a user would have
        // received, and activate trades both for the token; the number goes into the form
        // unencoded, which digit-only numbers allow.
        String regId = post("login", "msisdn=" + number).get("regId").getAsString();
        String token = post("activate", "regId=" + regId + "&pin=" + backend().lastPin(number)).get("token").getAsString();
        // Writing through SessionManager puts the values where the app reads them, so a later
        // login for another number replaces the session user.
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.authToken().set(token);
        session.getMsisdn().set(number);
        return token;
    }

    /**
     * A form POST to the backend, answered with its JSON object.
     */
    public static JsonObject post(String path, String form) throws Exception {
        // setDoOutput turns the request into a POST; for an error status getInputStream throws an
        // IOException, so a rejected call fails the test instead of returning the error JSON.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend().baseUrl() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * A GET from the backend, answered with its body.
     */
    public static String get(String path) throws Exception {
        // openStream likewise throws on an error status.
        try (InputStream in = new URL(backend().baseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The activity of the given type that from starts next, created and resumed.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // The wait only peeks; the take below consumes the intent, so a second call sees the start
        // after this one.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The main screen that the splash screen, started by launch, opens.
     */
    public static MainActivity main(Intent launch) {
        // Tests pass null when no particular launch intent matters.
        return next(Robolectric.buildActivity(SplashActivity.class, launch).setup().get(), MainActivity.class);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs send, lets the backend answer, closes the screen and only then hands the answer to the
     * main thread, as when a user leaves a screen while its request is still running.
     */
    public static void closedMidRequest(ActivityController<?> screen, Runnable send) {
        // Main-thread Rx work queues on this scheduler until triggerActions, so the answer cannot
        // reach the screen early.
        TestScheduler mainThread = new TestScheduler();
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> mainThread);
        try {
            send.run();
            // A second of real time lets the backend answer on its own thread while the result
            // waits in the TestScheduler.
            long answered = System.currentTimeMillis() + 1000;
            await(() -> System.currentTimeMillis() > answered);
            // The screen is destroyed before the queued answer runs; swapping these two steps
            // would hand the answer to a live screen and prove nothing.
            screen.pause().stop().destroy();
            mainThread.triggerActions();
            // Runs anything the delivered answer posted to the ordinary main looper.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Reset in finally so a failing send does not leave later tests on the test scheduler.
            RxAndroidPlugins.reset();
        }
    }

    /**
     * Runs the main looper until the condition holds.
     */
    public static void await(BooleanSupplier condition) {
        // Fifteen seconds of wall time; each round idles the looper, then sleeps 20 ms so
        // background threads can progress.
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
        // One more idle after the condition holds runs work posted during the last pass before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
