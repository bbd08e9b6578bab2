package com.calvevex.swisstime_android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the permissions a photo needs and asks for the missing ones.
 */
public class PermissionChecker {

    private static final String[][] REQUIRED = {
            {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
            {Manifest.permission.READ_EXTERNAL_STORAGE}
    };

    private PermissionChecker() {
    }

    /**
     * @param type 0 taking a photo, 1 picking pictures
     * @return true when all are granted; otherwise they are asked for (request code = type) and
     * the user taps again once granted
     */
    public static boolean checkRequiredPermissions(Activity activity, int type) {
        List<String> missing = new ArrayList<>();
        for (String permission : REQUIRED[type]) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), type);
        return false;
    }
}
