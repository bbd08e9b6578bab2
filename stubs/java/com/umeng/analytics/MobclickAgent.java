/*
 * Stand-in for Umeng analytics' MobclickAgent. The served SDK (com.umeng.umsdk:analytics 7.5.4 /
 * 8.0.0 with common) can't run under Robolectric, the app's host here: its old class files fail
 * bytecode verification once instrumented ("Expecting a stackmap frame"). An analytics service
 * can't be had here anyway, so this only keeps the page being shown; it reports nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private static String currentPage;

    public static void onPageStart(String page) {
        currentPage = page;
    }

    public static void onPageEnd(String page) {
        if (page != null && page.equals(currentPage)) {
            currentPage = null;
        }
    }

    /**
     * onResume and onPause are empty here, while the SDK uses them to time and report sessions.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
