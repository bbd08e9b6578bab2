package com.calvevex.swisstime_android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.calvevex.swisstime_android.bean.UserInfo;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.BoolPrefs;
import com.calvevex.swisstime_android.utils.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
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
     * Logs tel in on the server (SMS code, then login) and keeps the session as LoginActivity
     * does; returns the token.
     */
    public static String logIn(ApiServer server, Context context, String tel) {
        call(server, "POST", "user/sms?tel=" + tel, "");
        JsonObject login = call(server, "POST", "user/login?tel=" + tel + "&code=" + server.smsCode(tel), "");
        String token = login.get("Authorization").getAsString();
        BoolPrefs.putBoolean("SHARE_KEY_USER_LOGIN_STATE", true);
        PreferenceUtil.putString(context, "SHARE_KEY_UID", token);
        try {
            BoolPrefs.saveObject("SHARE_KEY_USER_INFO_BASE", new Gson().fromJson(login.get("data"), UserInfo.class));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return token;
    }

    /** One call to the server outside the app, parameters in the query; the answer's JSON. */
    public static JsonObject call(ApiServer server, String method, String pathAndQuery, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.port() + "/" + pathAndQuery).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization", token);
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return new JsonParser().parse(in).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
