/*
 * Stand-in for GSYVideoPlayer 2.x (com.shuyu:gsyVideoPlayer-java), written for this project from
 * its callers (only the members the app calls), because no reachable registry serves the library.
 * Video can't be played here: the player shows its cover and title, and its play button tells the
 * user that playback is not available.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Leaves a fullscreen player if one is open; none ever is here, so this returns false. */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }
}
