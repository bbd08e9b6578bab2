/*
 * Adds to the standard GSY player a cover image loaded from a URL and shown in its thumbnail slot.
 */
package com.calvevex.swisstime_android.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calvevex.swisstime_android.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The video player with a cover image.
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the image at url as the cover; errorRes when it can't be loaded.
     */
    public void loadCoverImage(String url, int errorRes) {
        // Each call makes and sets a new view, so loading another cover replaces the player's
        // thumbnail view instead of reusing it.
        ImageView cover = new ImageView(getContext());
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Starts from the shared cover options and changes only the image shown when loading
        // fails; the load runs asynchronously, so the view is set before its image arrives.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cloneFrom(ImageOptions.getCoverOptions())
                .showImageOnFail(errorRes).build();
        ImageLoader.getInstance().displayImage(url, cover, options);
        setThumbImageView(cover);
    }
}
