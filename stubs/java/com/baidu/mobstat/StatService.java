/*
 * Stand-in for Baidu Mobstat's StatService. The served SDK (com.baidu.mobstat:mtj-sdk 4.0.7.6) can't
 * run under Robolectric, the app's host here: its old class files fail bytecode verification once
 * instrumented ("Expecting a stackmap frame"). An analytics service can't be had here anyway, so
 * this only keeps which screen is in front; it reports nothing.
 */
package com.baidu.mobstat;

import android.app.Activity;

public class StatService {

    private static Activity resumed;

    public static void onResume(Activity activity) {
        resumed = activity;
    }

    public static void onPause(Activity activity) {
        if (resumed == activity) {
            resumed = null;
        }
    }
}
