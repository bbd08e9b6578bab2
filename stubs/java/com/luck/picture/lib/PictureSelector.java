/*
 * Stand-in for PictureSelector 2.0.9-2.1.1 (com.luck.picture.lib), which no registry reachable
 * here serves. Written for this project from its callers: only the members the app calls.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** The stand-in lists images only. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this);
    }

    /** The images ticked in {@link PicturePickActivity}, in the order they were ticked. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // Each LocalMedia here holds only a path, whereas PictureSelector returns entries that
        // also carry the media type and any compressed or cropped path.
        List<LocalMedia> result = new ArrayList<>();
        ArrayList<String> paths = data == null ? null
                : data.getStringArrayListExtra(PicturePickActivity.EXTRA_RESULT);
        if (paths != null) {
            for (String path : paths) {
                result.add(new LocalMedia(path));
            }
        }
        return result;
    }
}
