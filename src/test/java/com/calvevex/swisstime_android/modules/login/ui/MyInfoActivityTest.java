/*
 * Drives the profile-editing screen against a stub API server and checks what that server stores.
 * It covers a camera photo upload, sex, birthday and name edits, and the save. It also checks the
 * surname shown next to the name, and a camera result that arrives after the screen was recreated.
 * Each test logs in a fresh phone number first, so the stored profile starts from the server's
 * defaults for that number.
 */
package com.calvevex.swisstime_android.modules.login.ui;

import static com.calvevex.swisstime_android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calvevex.swisstime_android.AppTestSupport;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.ui.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

    /**
     * A new stub server starts for each test instance, because JUnit builds one instance per test;
     * tearDown stops it.
     */
    private final ApiServer server = AppTestSupport.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Depth-first search of a view tree for the first view of the given type. When text is given,
     * that view's text must also equal it, and the cast to TextView is then taken as safe. Passing
     * null for text matches the first view of that type, as the NumberPicker lookup does. It
     * returns null when nothing matches.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        // The loop condition doubles as the ViewGroup check, so a leaf view ends the search
        // without looking at any children.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void savesAPhotoNameSexAndBirthdayToTheServer() throws Exception {
        String token = AppTestSupport.logIn(server, RuntimeEnvironment.getApplication(), "13900002222");
        // The camera entry needs these runtime permissions; without them the screen would not
        // start the capture intent that the next lines read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        EditText name = info.findViewById(R.id.infor_input_name_et);
        // For a fresh login the stub server's default name is "User " plus the phone number's last
        // four digits, here 2222.
        assertEquals("User 2222", name.getText().toString());

        info.findViewById(R.id.infor_avr_fl).performClick();
        // Picks the dialog entry whose text is 拍照, which makes the screen start the camera intent.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "拍照").performClick();
        Intent camera = shadowOf(info).getNextStartedActivity();
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Plays the camera's part by writing a real 40×30 PNG to the output path that the screen
        // put in the intent, so the upload has a readable file.
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The number of dialogs shown so far marks where the upload's progress dialog will appear.
        // If two dialogs were shown, index 2 is the next one.
        int dialogs = ShadowDialog.getShownDialogs().size();
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        // The upload is done once a new dialog has appeared and has been dismissed again.
        waitFor("the upload", () -> ShadowDialog.getShownDialogs().size() > dialogs && !ShadowDialog.getShownDialogs().get(dialogs).isShowing());

        info.findViewById(R.id.infor_sex_rl).performClick();
        AlertDialog sexes = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picker value 1 is the second choice. The assertions below expect the server to store it
        // as sex "2".
        find(sexes.getWindow().getDecorView(), NumberPicker.class, null).setValue(1);
        sexes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        info.findViewById(R.id.infor_date_rl).performClick();
        DatePickerDialog dates = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 0 with day 5 is shown as 1990-01-05.
        dates.updateDate(1990, 0, 5);
        dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper tasks that the confirm buttons posted, so the date field is filled
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1990-01-05", ((TextView) info.findViewById(R.id.infor_input_date_et)).getText().toString());
        name.setText("Lee");

        info.findViewById(R.id.title_bar_right).performClick();
        // The save is asynchronous, and the screen finishing is the sign that the server answered.
        waitFor("the save", info::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject user = AppTestSupport.call(server, "GET", "user/info", token).getAsJsonObject("data");
        assertEquals("Lee", user.get("username").getAsString());
        assertEquals("2", user.get("sex").getAsString());
        assertEquals("1990-01-05", user.get("birthday").getAsString());
        // The avatar URL has to point at the uploaded file's id under /files/.
        assertTrue(user.get("avatar_pic").getAsString().contains("/files/" + user.get("avatar_fid").getAsString()));
    }

    /** The me tab's profile row opens the profile with surname and name as the server has them. */
    @Test
    public void theProfileShowsSurnameAndName() {
        String token = AppTestSupport.logIn(server, RuntimeEnvironment.getApplication(), "13900003333");
        // The surname is set on the server before the screen opens, so the profile must load it
        // rather than show a local value.
        AppTestSupport.call(server, "PUT", "user/info?surname=Li", token);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        AppTestSupport.waitForRequests();
        main.findViewById(R.id.me_login_rl).performClick();
        MyInfoActivity info = AppTestSupport.start(shadowOf(main).getNextStartedActivity(), MyInfoActivity.class);
        // The surname and the name are joined with no separator.
        assertEquals("LiUser 3333", ((EditText) info.findViewById(R.id.infor_input_name_et)).getText().toString());
    }

    /**
     * The camera's photo is uploaded though the system recreated the screen meanwhile; an album
     * pick whose provider gives no file path is refused with a message.
     */
    @Test
    public void aPhotoSurvivesRecreationAndAnUnreadablePickIsRefused() throws Exception {
        AppTestSupport.logIn(server, RuntimeEnvironment.getApplication(), "13900004444");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MyInfoActivity> controller = Robolectric.buildActivity(MyInfoActivity.class).setup();
        controller.get().findViewById(R.id.infor_avr_fl).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "拍照").performClick();
        ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The activity is recreated between the camera launch and its result, so the new instance
        // has to upload a file it never asked for itself.
        controller.recreate();
        MyInfoActivity info = controller.get();
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The result is delivered by request code, because the camera was started by the old
        // instance, not by the one receiving the result.
        shadowOf(info).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        waitFor("the upload", () -> ShadowDialog.getShownDialogs().size() > dialogs && !ShadowDialog.getShownDialogs().get(dialogs).isShowing());

        info.findViewById(R.id.infor_avr_fl).performClick();
        // The album entry is found by its string resource rather than by literal text.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, info.getString(R.string.photo_album)).performClick();
        ShadowActivity.IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
        // A content URI with no file path behind it stands in for the provider whose pick cannot
        // be read, and the screen must refuse it with a toast.
        shadowOf(info).callOnActivityResult(album.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos.example/picked/1")));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("选取照片失败"));
    }
}
