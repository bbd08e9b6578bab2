/*
 * Subclasses put their click work in onThrottledClick, which onClick calls only when enough time
 * has passed since the last accepted click.
 */
package com.calvevex.swisstime_android.common;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a second click arriving within half a second of the first.
 */
public abstract class ThrottledClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL_MILLIS = 500;

    /**
     * Zero means no click has been accepted yet, so the first click always passes.
     */
    private long lastClickTime;

    @Override
    public void onClick(View view) {
        // elapsedRealtime is used, so changes to the wall clock do not affect the window.
        long now = SystemClock.elapsedRealtime();
        // Only accepted clicks move lastClickTime: clicks at 1000, 1300 and 1500 ms run the first
        // and the third, because 1300-1000 is 300 but 1500-1000 reaches 500.
        if (lastClickTime == 0 || now - lastClickTime >= MIN_INTERVAL_MILLIS) {
            lastClickTime = now;
            onThrottledClick(view);
        }
    }

    public abstract void onThrottledClick(View view);
}
