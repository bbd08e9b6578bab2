/*
 * Stand-in for Umeng Share 6.x (umeng_social_*.jar), written for this project from its callers
 * (only the members the app calls), because no reachable registry serves the library. No share
 * service can be had here: every share reports onError (platform not available), never success.
 */
package com.umeng.socialize.utils;

import android.app.Dialog;

public class SocializeUtils {

    /** Dismisses dialog if it is showing; null is allowed. */
    public static void safeCloseDialog(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) return;
        try {
            dialog.dismiss();
        } catch (RuntimeException ignored) {
            // the window may already be gone
        }
    }
}
