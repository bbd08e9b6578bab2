package com.calvevex.swisstime_android.modules.login.navigation;

import android.app.Activity;

import com.calvevex.swisstime_android.modules.login.ui.SelectCountryActivity;
import com.calvevex.swisstime_android.utils.BaseNavigator;

/**
 * Static launchers for the login and account screens.
 */
public class LoginNavigator extends BaseNavigator {

    /**
     * The picked country comes back to onActivityResult as country, country_id and country_code.
     */
    public static void openCountrySelect(int goBackId, Activity activity, int requestCode) {
        activity.startActivityForResult(buildIntent(goBackId, activity, SelectCountryActivity.class), requestCode);
    }
}
