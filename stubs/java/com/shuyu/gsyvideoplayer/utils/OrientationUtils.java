/*
 * Stand-in for GSYVideoPlayer 2.x (com.shuyu:gsyVideoPlayer-java), written for this project from
 * its callers (only the members the app calls), because no reachable registry serves the library.
 * Video can't be played here: the player shows its cover and title, and its play button tells the
 * user that playback is not available.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/** Turns the screen with the player. Nothing ever plays or goes fullscreen here, so it never does. */
public class OrientationUtils {

    public OrientationUtils(Activity activity, GSYVideoPlayer player) {
    }

    /** Rotation with the device: nothing to rotate here, so this has no effect. */
    public void setEnable(boolean enable) {
    }

    /** Back to portrait: the screen is never turned here, so there is nothing to undo. */
    public void backToProtVideo() {
    }

    /** No sensor listener is ever registered, so there is nothing to release. */
    public void releaseListener() {
    }
}
