/*
 * Stand-in for GSYVideoPlayer 2.x (com.shuyu:gsyVideoPlayer-java), written for this project from
 * its callers (only the members the app calls), because no reachable registry serves the library.
 * Video can't be played here: the player shows its cover and title, and its play button tells the
 * user that playback is not available.
 */
package com.shuyu.gsyvideoplayer.listener;

/**
 * Player events. objects[0] is the title, objects[1] the player. Only onClickStartError is ever
 * reported by this stand-in (when the play button is tapped); the others are never called.
 */
public interface StandardVideoAllCallBack {

    void onPrepared(String url, Object... objects);

    void onClickStartError(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
