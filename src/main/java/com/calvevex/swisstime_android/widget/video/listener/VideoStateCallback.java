/*
 * Lets a caller subclass and override only the player events it needs, since every event handled
 * here does nothing.
 */
package com.calvevex.swisstime_android.widget.video.listener;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

/**
 * Player events with empty bodies, to override the ones needed.
 */
public class VideoStateCallback implements StandardVideoAllCallBack {

    /**
     * Like the others, an event that is not overridden is dropped.
     */
    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onClickStartError(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
