/*
 * Helpers that let a Robolectric test drive the app against a local API server. startServer points
 * the app's base URL at the server, and waitFor and waitForRequests run the main looper until a
 * condition holds, so answers from background HTTP threads get applied. logIn and the call methods
 * talk to the server directly and store a session where the app reads it, while the rest play a
 * user's steps through dialogs and activity results.
 */
package com.calvevex.swisstime_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevex.swisstime_android.bean.UserInfo;
import com.calvevex.swisstime_android.modules.evaluation.ui.BrandSeriesActivity;
import com.calvevex.swisstime_android.modules.evaluation.ui.BrandsActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.BoolPrefs;
import com.calvevex.swisstime_android.utils.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PicturePickActivity;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;
import org.robolectric.Robolectric;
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

import java.io.InputStreamReader;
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
        // Port 0 lets the server take any free port, which port() then reads back.
        ApiServer server = ApiServer.start(0);
        // The tests here call this before building any activity, so the app's first requests
        // already go to this server.
        ApiUrls.setBaseUrl("http://localhost:" + server.port() + "/");
        return server;
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            // The deadline is thirty seconds from the first check and is tested only while the
            // condition is false, so a condition true at once returns without waiting, and a
            // timeout fails with the awaited thing named.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Runs whatever the last check left posted, such as work queued by a click made inside the
        // condition.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the app's HTTP workers have had nothing to send for a while and the main looper
     * has run the answers they handed on.
     */
    public static void waitForRequests() {
        // A one-element array so the lambda can update it; Long.MAX_VALUE means the workers were
        // busy at the last check.
        long[] quietSince = {Long.MAX_VALUE};
        waitFor("the app's requests", () -> {
            // A worker counts as busy unless it is WAITING, so one in a timed wait still counts;
            // with no such threads at all the app counts as idle.
            boolean idle = Thread.getAllStackTraces().keySet().stream().noneMatch(
                    t -> t.getName().startsWith("NoHttp-worker") && t.getState() != Thread.State.WAITING);
            quietSince[0] = idle ? Math.min(quietSince[0], System.currentTimeMillis()) : Long.MAX_VALUE;
            // Needs 200 ms of unbroken quiet: first seen idle at 1000 ms, a check at 1100 returns
            // false and one at 1200 returns true, while any busy check in between restarts the
            // count.
            return System.currentTimeMillis() - quietSince[0] >= 200;
        });
    }

    /** Clicks as a user does; ButterKnife's click listener takes one click a frame. */
    public static void click(View view) {
        view.performClick();
        // Running the looper after the click lets what the click posted run, so the next click is
        // taken.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs tel in on the server (SMS code, then login) and keeps the session as LoginActivity
     * does; returns the token.
     */
    public static String logIn(ApiServer server, Context context, String tel) {
        // The code request comes first so the server holds a code for tel, which smsCode then
        // reads straight back.
        call(server, "POST", "user/sms?tel=" + tel, "");
        JsonObject login = call(server, "POST", "user/login?tel=" + tel + "&code=" + server.smsCode(tel), "");
        // The token is the login answer's Authorization field; it is stored as SHARE_KEY_UID,
        // which the other call method sends as its Authorization header.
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
            // No body is sent, so every parameter goes in pathAndQuery; the token header is sent
            // even when it is empty.
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.port() + "/" + pathAndQuery).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization", token);
            // An error status makes getInputStream throw, which fails the test as an
            // AssertionError; the body must be a JSON object.
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return new JsonParser().parse(in).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs tel in as the app's own user (see the other logIn).
     */
    public static void logIn(ApiServer server, String tel) {
        logIn(server, RuntimeEnvironment.getApplication(), tel);
    }

    /**
     * One API call as the stored user ("" when logged out); params is a url-encoded form.
     */
    public static JSONObject call(String method, String path, String params) {
        try {
            // GET appends params after a question mark, even when params is empty; other methods
            // send them as the body, so POST estimate/add with brand_id=&contact=Li goes to the
            // base URL plus estimate/add with that form as its body.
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
                // Collects raw bytes until the stream ends and decodes once, so a multi-byte
                // character split across two reads stays whole.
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
     * Starts the activity of type that intent, started by the app, opens.
     */
    public static <T extends Activity> T start(Intent intent, Class<T> type) {
        // Checks that the intent names type before building it, so a wrong target fails with both
        // class names; an intent with no component throws a NullPointerException.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Picks a photo as a user does: the trigger, the album choice of the sheet, then the picker's
     * answer with a JPEG from the device's pictures.
     */
    public static void pickPhoto(Activity activity, View trigger) throws IOException {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "watch.jpg");
        photo.getParentFile().mkdirs();
        // A black 40 by 30 JPEG, written before the click so the file exists when the picker's
        // answer arrives.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        trigger.performClick();
        // The sheet is the latest dialog; clickText finds the album entry by its shown text and
        // must report a handled click.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.photo_album)));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PicturePickActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("stub_picture_result",
                new ArrayList<>(Collections.singletonList(photo.getPath()))));
    }

    /**
     * Picks a brand as a user does: the trigger opens the brand list, whose first brand opens its
     * series, whose first one is picked; the brand list's answer, which the form has received.
     */
    public static Intent pickBrand(Activity form, View trigger) {
        trigger.performClick();
        Intent toBrands = shadowOf(form).getNextStartedActivityForResult().intent;
        BrandsActivity brands = start(toBrands, BrandsActivity.class);
        RecyclerView brandList = brands.findViewById(R.id.country_list);
        // The brands come from the server, so the first row exists only once they have loaded.
        waitFor("the brands", () -> brandList.findViewHolderForAdapterPosition(0) != null);
        brandList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Peeking leaves the start request for the get below, and the wait ends only when the next
        // activity started is the series screen.
        waitFor("the series", () -> shadowOf(brands).peekNextStartedActivityForResult() != null && BrandSeriesActivity.class.getName()
                .equals(shadowOf(brands).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        Intent toSeries = shadowOf(brands).getNextStartedActivityForResult().intent;
        BrandSeriesActivity series = start(toSeries, BrandSeriesActivity.class);
        ListView seriesList = series.findViewById(R.id.series_list);
        // The list is not laid out, so row 0 is built through the adapter and its content child is
        // clicked directly.
        seriesList.getAdapter().getView(0, null, seriesList).findViewById(R.id.content).performClick();
        // Results pass back innermost first: the series answer reaches the brand list, whose own
        // answer the form then receives.
        shadowOf(brands).receiveResult(toSeries, Activity.RESULT_OK, shadowOf(series).getResultIntent());
        shadowOf(form).receiveResult(toBrands, Activity.RESULT_OK, shadowOf(brands).getResultIntent());
        return shadowOf(brands).getResultIntent();
    }

    /**
     * Takes a photo as a user does: the trigger, the camera choice of the sheet, then the camera
     * app writes a JPEG to the file it was given; the camera's intent, for its result.
     */
    public static Intent takePhoto(Activity activity, View trigger) throws IOException {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        trigger.performClick();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.camera)));
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The photo goes to the file the app named in the camera intent's output extra, so the app
        // finds it where it expects.
        File photo = new File(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath());
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Returned without a result delivered, so the caller can recreate the activity first and
        // then pass the result.
        return camera;
    }

    /**
     * Depth first; a view whose text equals text is clicked, and the search ends only if
     * performClick reports that a listener ran, otherwise it goes on; false when nothing was
     * clicked.
     */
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
