package com.calvevex.swisstime_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvevex.swisstime_android.bean.UserInfo;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.BoolPrefs;
import com.calvevex.swisstime_android.utils.PreferenceUtil;
import com.google.gson.Gson;
import com.luck.picture.lib.PicturePickActivity;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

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
     * Logs tel in on the server (SMS code, login) and stores the session as LoginActivity does.
     */
    public static void logIn(ApiServer server, String tel) throws Exception {
        call("POST", "user/sms", "tel=" + tel);
        JSONObject login = call("POST", "user/login", "tel=" + tel + "&code=" + server.smsCode(tel));
        BoolPrefs.putBoolean("SHARE_KEY_USER_LOGIN_STATE", true);
        PreferenceUtil.putString(RuntimeEnvironment.getApplication(), "SHARE_KEY_UID", login.getString("Authorization"));
        BoolPrefs.saveObject("SHARE_KEY_USER_INFO_BASE", new Gson().fromJson(login.get("data").toString(), UserInfo.class));
    }

    /**
     * One API call as the stored user ("" when logged out); params is a url-encoded form.
     */
    public static JSONObject call(String method, String path, String params) {
        try {
            URL url = new URL(ApiUrls.baseUrl + path + ("GET".equals(method) ? "?" + params : ""));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Authorization", PreferenceUtil.getString(RuntimeEnvironment.getApplication(), "SHARE_KEY_UID"));
            if (!"GET".equals(method)) {
                connection.setDoOutput(true);
                connection.getOutputStream().write(params.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return new JSONObject(out.toString("UTF-8"));
            }
        } catch (Exception e) {
            throw new AssertionError(method + " " + path, e);
        }
    }

    /**
     * A view of a popup window that the activity shows.
     */
    public static <T extends View> T popupView(Activity activity, int id) {
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (root.findViewById(id) != null) {
                return root.findViewById(id);
            }
        }
        throw new AssertionError("no popup shows view " + id);
    }

    /**
     * Picks a photo as a user does: the trigger, the album choice of the sheet, then the picker's
     * answer with a JPEG from the device's pictures.
     */
    public static void pickPhoto(Activity activity, View trigger) throws IOException {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "watch.jpg");
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        trigger.performClick();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.photo_album)));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PicturePickActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("stub_picture_result",
                new ArrayList<>(Collections.singletonList(photo.getPath()))));
    }

    private static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
