package com.melsalia.ZainSam3hom;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import session.SessionManager;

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
     * Registers the number with the backend as the login screens would, and stores its token and
     * number in the app's session. Returns the token.
     */
    public static String login(String number) throws Exception {
        String regId = post("login", "msisdn=" + number).get("regId").getAsString();
        String token = post("activate", "regId=" + regId + "&pin=" + backend().lastPin(number)).get("token").getAsString();
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.authToken().set(token);
        session.getMsisdn().set(number);
        return token;
    }

    /**
     * A form POST to the backend, answered with its JSON object.
     */
    public static JsonObject post(String path, String form) throws Exception {
        backend();
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8089/" + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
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
