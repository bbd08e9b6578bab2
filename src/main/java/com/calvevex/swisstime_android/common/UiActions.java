/*
 * Declares the operations only; a screen implements them, and the screen's parts call them instead
 * of reaching into its views.
 */
package com.calvevex.swisstime_android.common;

import android.app.Activity;
import android.graphics.drawable.Drawable;

/**
 * What a screen with a title bar offers its parts: delayed work, the language, the page name and
 * the title bar's texts, icons and listeners.
 */
public interface UiActions {

    void postDelayed(Runnable task, int millis);

    void runDelayed(Runnable task, int millis);

    String getLanguage();

    void setPageName(String pageName);

    String getPageName();

    Activity findActivity(String fromClz, String pageName);

    void hideTitleBar();

    void setTitleRes(int resId);

    void setTitleText(String title);

    /**
     * Each text and background setter comes in two forms, one taking a resource id and one taking
     * the value itself.
     */
    void setBackText(int resId);

    void setBackText(String text);

    void setButtonText(String text);

    void setRightBtnTextColor(int color);

    /**
     * The right button takes a ThrottledClickListener, so its handler runs at most once per 500 ms
     * of clicks.
     */
    void setRightBtnListener(ThrottledClickListener listener);

    void setRightBtnBg(Drawable drawable);

    void setRightBtnBg(int drawableRes);

    void setRightBtnText(String text);
}
