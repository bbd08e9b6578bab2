/*
 * Static helpers that open screens reached from the me section. Each one builds an Intent through
 * BaseNavigator.buildIntent from the request code, the calling activity and the target activity
 * class, and then starts it. Only startSettingForResult waits for a result.
 */
package com.calvevex.swisstime_android.modules.me.navigation;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.calvevex.swisstime_android.modules.login.ui.MyInfoActivity;
import com.calvevex.swisstime_android.modules.login.ui.MySaleRecordActivity;
import com.calvevex.swisstime_android.modules.login.ui.SettingActivity;
import com.calvevex.swisstime_android.modules.me.ui.EvaWatchActivity;
import com.calvevex.swisstime_android.modules.me.ui.SearchWatchListActivity;
import com.calvevex.swisstime_android.modules.me.ui.SellWatchActivity;
import com.calvevex.swisstime_android.utils.BaseNavigator;

public class MeNavigator extends BaseNavigator {

    /**
     * requestCode goes only into buildIntent; startActivity here returns no result to the caller.
     */
    public static void startMyInfo(int requestCode, Activity activity) {
        Intent intent = buildIntent(requestCode, activity, MyInfoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Started through the fragment rather than the activity, so the result reaches that fragment's
     * onActivityResult with topId as its request code; requestCode itself only goes into
     * buildIntent.
     */
    public static void startSettingForResult(int requestCode, Activity activity, Fragment fragment, int topId) {
        Intent intent = buildIntent(requestCode, activity, SettingActivity.class);
        fragment.startActivityForResult(intent,topId);
    }

    public static void startEvaWatch(int requestCode, Activity activity) {
        Intent intent = buildIntent(requestCode, activity, EvaWatchActivity.class);
        activity.startActivity(intent);
    }

    public static void startSearchWatchList(int requestCode, Activity activity) {
        Intent intent = buildIntent(requestCode, activity, SearchWatchListActivity.class);
        activity.startActivity(intent);
    }

    public static void startSellWatch(int requestCode, Activity activity) {
        Intent intent = buildIntent(requestCode, activity, SellWatchActivity.class);
        activity.startActivity(intent);
    }

    public static void startMySaleRecord(int requestCode, Activity activity) {
        Intent intent = buildIntent(requestCode, activity, MySaleRecordActivity.class);
        activity.startActivity(intent);
    }

}
