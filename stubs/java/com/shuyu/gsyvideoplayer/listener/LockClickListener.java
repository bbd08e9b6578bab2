/*
 * Stand-in for GSYVideoPlayer 2.x (com.shuyu:gsyVideoPlayer-java), written for this project from
 * its callers (only the members the app calls), because no reachable registry serves the library.
 * Video can't be played here: the player shows its cover and title, and its play button tells the
 * user that playback is not available.
 */
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

/** Fullscreen lock toggles. This stand-in has no lock button, so it is never called. */
public interface LockClickListener {

    void onClick(View view, boolean lock);
}
