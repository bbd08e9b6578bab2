/*
 * Stand-in for ImmersionBar 2.3.x (com.gyf.barlibrary), which no registry reachable here serves.
 * Written for this project from its callers: only the members the app calls. It colours the
 * status bar and sets fitsSystemWindows on the content; keyboard handling is left to the window.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public class ImmersionBar {

    private final Activity activity;
    private int statusBarColorRes;
    private boolean darkFont;
    private boolean fitsSystemWindows;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColorRes = colorRes;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public void init() {
        // Below API 21 no colour is applied here, whereas ImmersionBar also tints the bar on API
        // 19 by putting a coloured view under a translucent status bar.
        if (Build.VERSION.SDK_INT >= 21 && statusBarColorRes != 0) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(statusBarColorRes));
        }
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
    }
}
