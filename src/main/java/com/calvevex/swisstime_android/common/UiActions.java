package com.calvevex.swisstime_android.common;

import android.app.Activity;
import android.graphics.drawable.Drawable;

/**
 * What a screen with a title bar offers its parts: delayed work, the page name and the title bar's
 * texts, icons and listeners.
 */
public interface UiActions {

    void postDelayed2(Runnable r, int millis);

    void runDelayed(Runnable r, int millis);

    String getSubtitle();

    void showMessage(String msg);

    String getTitle2();

    Activity findActivity(String fromClz, String targetId);

    void clearState();

    void setTitleRes(int resId);

    void setSubtitle(String subtitle);

    void setVisibility2(int resId);

    void setHint(String text);

    void setButtonText(String title);

    void setTextColor(int color);

    void setListener(ThrottledClickListener listener);

    void setIcon(Drawable drawable);

    void setMenuRes(int drawableRes);

    void showToast(String s);
}
