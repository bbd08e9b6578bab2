package com.calvevex.swisstime_android.modules.search.navigation;

import android.app.Activity;
import android.content.Intent;

import com.calvevex.swisstime_android.modules.home.ui.AdvertisementWithWatchesActivity;
import com.calvevex.swisstime_android.utils.BaseNavigator;

import java.io.Serializable;

/**
 * Opens the search screens and the theme / activity goods page.
 */
public class SearchNavigator extends BaseNavigator {

    private static final String SEARCH_RESULT = "com.calvevex.swisstime_android.modules.search.ui.SearchResultActivity";

    /**
     * The goods of a brand; from 1 opens the filter at once.
     */
    public static void openBrandList(int requestCode, Activity activity, int from, String brandId, String brandName) {
        // The result screen is not in this build yet, so it is named rather than referenced.
        Intent intent = buildIntent(requestCode, activity, Activity.class).setClassName(activity, SEARCH_RESULT);
        intent.putExtra("from", from);
        intent.putExtra("brand", brandId);
        intent.putExtra("brandName", brandName);
        activity.startActivity(intent);
    }

    /**
     * Search by typed text, on the result screen.
     */
    public static void openSearch(int requestCode, Activity activity) {
        activity.startActivity(buildIntent(requestCode, activity, Activity.class).setClassName(activity, SEARCH_RESULT));
    }

    /**
     * A home theme (RecommendBean) or the hot activity (ActivityInfoBean) with its goods.
     */
    public static void openRecommend(int requestCode, Activity activity, Serializable bean) {
        Intent intent = buildIntent(requestCode, activity, AdvertisementWithWatchesActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", bean);
        activity.startActivity(intent);
    }
}
