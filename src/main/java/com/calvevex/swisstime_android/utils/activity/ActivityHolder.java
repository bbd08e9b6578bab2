package com.calvevex.swisstime_android.utils.activity;

import android.app.Activity;

/**
 * One open screen in ActivityHolderManager: the activity and the page name it was opened under.
 */
public class ActivityHolder {

    private final Activity activity;
    private final String pageName;
    private boolean keepAlive = true;

    public ActivityHolder(Activity activity, String pageName) {
        this.activity = activity;
        this.pageName = pageName;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getPageName() {
        return pageName;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }
}
