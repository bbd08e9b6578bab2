/*
 * Stand-in for PictureSelector 2.0.9-2.1.1 (com.luck.picture.lib), which no registry reachable
 * here serves. Written for this project from its callers: only the members the app calls.
 * Camera, preview, crop and compression are not offered by the
 * stand-in; their setters are accepted and ignored.
 */
package com.luck.picture.lib;

import android.content.Intent;

public final class PictureSelectionModel {

    private final PictureSelector selector;
    /**
     * At 0 the picker keeps its manifest theme here, whereas PictureSelector falls back to its own
     * default picker style.
     */
    private int theme;
    private int maxSelectNum = 9;
    private int minSelectNum;
    private int spanCount = 4;
    private int selectionMode = 2;

    PictureSelectionModel(PictureSelector selector) {
        this.selector = selector;
    }

    /** theme(styleRes), applied to the picker activity. */
    public PictureSelectionModel theme(int styleRes) {
        theme = styleRes;
        return this;
    }

    /** 1 = single (a tap returns at once), 2 = multiple. */
    public PictureSelectionModel selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int n) {
        maxSelectNum = n;
        return this;
    }

    public PictureSelectionModel minSelectNum(int n) {
        minSelectNum = n;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int n) {
        spanCount = n;
        return this;
    }

    /** videoSecond(s), ignored. */
    public PictureSelectionModel videoSecond(int seconds) {
        return this;
    }

    /** compressGrade(grade), ignored. */
    public PictureSelectionModel compressGrade(int grade) {
        return this;
    }

    /** enableCrop(b), ignored. */
    public PictureSelectionModel enableCrop(boolean enable) {
        return this;
    }

    /** freeStyleCropEnabled(b), ignored. */
    public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
        return this;
    }

    /** rotateEnabled(b), ignored. */
    public PictureSelectionModel rotateEnabled(boolean enable) {
        return this;
    }

    /** isZoomAnim(b), ignored. */
    public PictureSelectionModel isZoomAnim(boolean enable) {
        return this;
    }

    /** isCamera(b), ignored. */
    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    /** previewImage(b), ignored. */
    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    /** previewVideo(b), ignored. */
    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    /** withAspectRatio(x, y), ignored. */
    public PictureSelectionModel withAspectRatio(int x, int y) {
        return this;
    }

    /** compressWH(w, h), ignored. */
    public PictureSelectionModel compressWH(int width, int height) {
        return this;
    }

    /** Opens the picker; read the result with obtainMultipleResult. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(selector.activity, PicturePickActivity.class)
                .putExtra(PicturePickActivity.EXTRA_THEME, theme)
                .putExtra(PicturePickActivity.EXTRA_MAX, maxSelectNum)
                .putExtra(PicturePickActivity.EXTRA_MIN, minSelectNum)
                .putExtra(PicturePickActivity.EXTRA_SPAN, spanCount)
                .putExtra(PicturePickActivity.EXTRA_SINGLE, selectionMode == 1);
        selector.activity.startActivityForResult(intent, requestCode);
    }
}
