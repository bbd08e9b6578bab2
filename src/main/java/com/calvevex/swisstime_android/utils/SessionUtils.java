package com.calvevex.swisstime_android.utils;

import android.app.Activity;
import android.content.Context;

import com.calvevex.swisstime_android.R;

/**
 * The login session: the token (SHARE_KEY_UID), the login flag and the cached user. A 40211 answer
 * means the server no longer knows the token.
 */
public class SessionUtils {

    /**
     * Chat site ids by kind of chat: 0 general, 1 about a watch, 2 about an appraisal.
     */
    private static final String[] SITE_IDS = {"swisstime_general", "swisstime_goods", "swisstime_appraisal"};

    private SessionUtils() {
    }

    public static void clearSession(Context context) {
        BoolPrefs.putBoolean("SHARE_KEY_USER_LOGIN_STATE", false);
        PreferenceUtil.putString(context, "SHARE_KEY_UID", null);
        PreferenceUtil.putString(context, "SHARE_KEY_USER_INFO_BASE", null);
    }

    /**
     * For a 40211 answer: the session is cleared and the login screen opens.
     */
    public static void onSessionExpired(Activity activity) {
        if (activity == null) {
            return;
        }
        clearSession(activity);
        BaseNavigator.openLogin(activity, R.string.go_back, 0);
    }

    public static String getSettingId(int type) {
        return type >= 0 && type < SITE_IDS.length ? SITE_IDS[type] : SITE_IDS[0];
    }
}
