/*
 * Runs once per process before any activity is created, wiring up the shared helpers the screens
 * rely on, and then serves as the place screens ask for login details. The profile and the login
 * flag both come from BoolPrefs but under separate keys, while the language comes from
 * PreferenceUtil, a different helper.
 */
package com.calvevex.swisstime_android.application;

import android.app.Application;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.bean.UserInfo;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.BoolPrefs;
import com.calvevex.swisstime_android.utils.PreferenceUtil;
import com.calvevex.swisstime_android.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.Locale;

/**
 * The app: sets up what the screens use (API address, preferences, screen metrics, image loader,
 * HTTP client) and answers who is logged in.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The API base address comes from a string resource, so it can differ per resource set
        // without any code change.
        ApiUrls.setBaseUrl(getString(R.string.api_base_url));
        BoolPrefs.init(this);
        ScreenUtils.setAppContext(this);
        NoHttp.initialize(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * The cached profile of the logged-in user, or null when nobody is logged in.
     */
    public UserInfo getUserInfo() {
        try {
            // Any failure lands in the catch, including a ClassCastException when the stored
            // object is not a UserInfo, so callers get the same null for a read error as for
            // nobody logged in.
            return (UserInfo) BoolPrefs.readObject("SHARE_KEY_USER_INFO_BASE");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean getLoginState() {
        return BoolPrefs.getBoolean("SHARE_KEY_USER_LOGIN_STATE");
    }

    /**
     * The saved language, or the device's when none is saved.
     */
    public String getLanguage() {
        String language = PreferenceUtil.getString(this, "SHARE_KEY_LANGUAGE");
        // An empty saved value counts as unset: with "" stored on a device set to English, this
        // returns "en" from the default Locale.
        return language.length() > 0 ? language : Locale.getDefault().getLanguage();
    }
}
