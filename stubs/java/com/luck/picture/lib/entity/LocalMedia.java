/*
 * Stand-in for PictureSelector 2.0.9-2.1.1 (com.luck.picture.lib), which no registry reachable
 * here serves. Written for this project from its callers: only the members the app calls.
 */
package com.luck.picture.lib.entity;

/** One picked image. The stand-in never crops, so isCut() is false and getCutPath() null. */
public class LocalMedia {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }
}
