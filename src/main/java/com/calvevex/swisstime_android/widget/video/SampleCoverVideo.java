package com.calvevex.swisstime_android.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The video player with a cover picture, shown until the video plays.
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads url as the cover; errorRes shows when it can't be loaded.
     */
    public void loadCoverImage(String url, int errorRes) {
        ImageView cover = new ImageView(getContext());
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(errorRes).showImageOnFail(errorRes).showImageForEmptyUri(errorRes).build();
        ImageLoader.getInstance().displayImage(url, cover, options);
        setThumbImageView(cover);
    }
}
