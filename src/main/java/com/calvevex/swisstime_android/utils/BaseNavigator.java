/*
 * Holds the static helpers the app's navigators use to start screens. buildIntent adds the
 * back-button text id and the app-source flag, and it adds a new-task flag when the context is not
 * an Activity. openLogin starts for a result only from an Activity, and openLoginForResult sends
 * the result to a fragment. startCamera and openAlbum start system picture screens whose results
 * arrive in the activity's onActivityResult.
 */
package com.calvevex.swisstime_android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.calvevex.swisstime_android.modules.login.ui.LoginActivity;

import java.io.File;

/**
 * Base of the app's navigators. Every screen is opened with an intent from buildIntent, which
 * carries the back button's text (GO_BACK_ID) and marks the intent as the app's own
 * (INTENT_FLAG_SOURCE).
 */
public class BaseNavigator {

    public static Intent buildIntent(int goBackId, Context context, Class<?> target) {
        Intent intent = new Intent(context, target);
        intent.putExtra("GO_BACK_ID", goBackId);
        intent.putExtra("INTENT_FLAG_SOURCE", true);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK. Without it Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Opens the login screen; from an activity for the given request code.
     */
    public static void openLogin(Context context, int goBackId, int requestCode) {
        Intent intent = buildIntent(goBackId, context, LoginActivity.class);
        // Only an Activity can start for a result. Other contexts start login without one, and
        // requestCode is then ignored.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Opens the login screen so that the result comes back to the fragment.
     */
    public static void openLoginForResult(Activity activity, Fragment fragment, int goBackId, int requestCode) {
        // Starting from the fragment sends the result to the fragment's onActivityResult; the
        // activity is only used as the context of the intent.
        fragment.startActivityForResult(buildIntent(goBackId, activity, LoginActivity.class), requestCode);
    }

    /**
     * Opens the camera app, which writes the photo into file.
     */
    public static void startCamera(Activity activity, File file, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the photo into the given file through EXTRA_OUTPUT, so the caller
        // reads the picture from that file, not from the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the device's pictures to pick one image.
     */
    public static void openAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }
}
