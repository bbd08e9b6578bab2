/*
 * Stand-in for PictureSelector 2.0.9-2.1.1 (com.luck.picture.lib), which no registry reachable
 * here serves. Written for this project from its callers: only the members the app calls.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    /** The gallery shows images. */
    public static int ofImage() {
        return 1;
    }
}
