package com.calvevex.swisstime_android.modules.watch.navigation;

import android.app.Activity;
import android.content.Intent;

import com.calvevex.swisstime_android.utils.BaseNavigator;

/**
 * Opens the goods screens.
 */
public class GoodsNavigator extends BaseNavigator {

    /**
     * The watch detail of gid; keywords goes with it.
     */
    public static void openGoodsDetail(int requestCode, Activity activity, String gid, String keywords) {
        // The detail screen is not in this build yet, so it is named rather than referenced.
        Intent intent = buildIntent(requestCode, activity, Activity.class)
                .setClassName(activity, "com.calvevex.swisstime_android.modules.watch.ui.CommodityDetailActivity");
        intent.putExtra("gid", gid);
        intent.putExtra("keywords", keywords);
        activity.startActivity(intent);
    }
}
