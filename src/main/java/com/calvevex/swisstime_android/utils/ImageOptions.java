package com.calvevex.swisstime_android.utils;

import com.calvevex.swisstime_android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * How pictures from the server are shown with Universal Image Loader: cached in memory and on disk,
 * with a placeholder while loading and when the picture is missing.
 */
public class ImageOptions {

    private static DisplayImageOptions defaultOptions;
    private static DisplayImageOptions avatarOptions;
    private static DisplayImageOptions bannerOptions;
    private static DisplayImageOptions coverOptions;

    private ImageOptions() {
    }

    private static DisplayImageOptions.Builder builder(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true);
    }

    public static synchronized DisplayImageOptions getDefaultOptions() {
        if (defaultOptions == null) {
            defaultOptions = builder(R.drawable.ph_image).build();
        }
        return defaultOptions;
    }

    /**
     * Round, with the avatar placeholder.
     */
    public static synchronized DisplayImageOptions getAvatarOptions() {
        if (avatarOptions == null) {
            avatarOptions = builder(R.drawable.ph_avatar).displayer(new RoundedBitmapDisplayer(1000)).build();
        }
        return avatarOptions;
    }

    public static synchronized DisplayImageOptions getBannerOptions() {
        if (bannerOptions == null) {
            bannerOptions = builder(R.drawable.ph_banner).build();
        }
        return bannerOptions;
    }

    public static synchronized DisplayImageOptions getCoverOptions() {
        if (coverOptions == null) {
            coverOptions = builder(R.drawable.ph_image).considerExifParams(true).build();
        }
        return coverOptions;
    }
}
