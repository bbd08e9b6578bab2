package com.calvevex.swisstime_android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.BoolPrefs;
import com.calvevex.swisstime_android.utils.PreferenceUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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

    /**
     * Logs tel in on the server (SMS code, then login) and stores the session as LoginActivity
     * does. Returns the token.
     */
    public static String logIn(Context context, ApiServer server, String tel) {
        call(server, "POST", "user/sms", "tel=" + tel, "");
        String token = call(server, "POST", "user/login", "tel=" + tel + "&code=" + server.smsCode(tel), "")
                .get("Authorization").getAsString();
        BoolPrefs.putBoolean("SHARE_KEY_USER_LOGIN_STATE", true);
        PreferenceUtil.putString(context, "SHARE_KEY_UID", token);
        return token;
    }

    /** One request to the server, as form parameters; the answer's JSON. */
    public static JsonObject call(ApiServer server, String method, String path, String params, String token) {
        try {
            boolean body = "POST".equals(method);
            URL url = new URL("http://localhost:" + server.port() + "/" + path + (body ? "" : "?" + params));
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization", token);
            if (body) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(params.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return new JsonParser().parse(in).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
