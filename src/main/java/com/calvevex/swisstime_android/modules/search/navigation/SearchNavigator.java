/*
 * Static launchers for the buying side: a brand's results, free-text search, the filter screen,
 * and a theme page with goods. Each builds its Intent through BaseNavigator.buildIntent with
 * goBackId and adds the target's own extras. Only openFilter waits for a result, so its caller
 * must handle requestCode.
 */
package com.calvevex.swisstime_android.modules.search.navigation;

import android.app.Activity;
import android.content.Intent;

import com.calvevex.swisstime_android.modules.home.ui.AdvertisementWithWatchesActivity;
import com.calvevex.swisstime_android.modules.search.ui.SearchFilterActivity;
import com.calvevex.swisstime_android.modules.search.ui.SearchInputActivity;
import com.calvevex.swisstime_android.modules.search.ui.SearchResultActivity;
import com.calvevex.swisstime_android.utils.BaseNavigator;

import java.io.Serializable;

/**
 * 买表：品牌、搜索、筛选的跳转
 */
public class SearchNavigator extends BaseNavigator {

    /**
     * Results of a brand ("brand", "brandName"); from 1 opens the filter at once.
     */
    public static void openBrandList(int goBackId, Activity activity, int from, String brandId, String brandName) {
        Intent intent = buildIntent(goBackId, activity, SearchResultActivity.class);
        // from, brand and brandName are read by SearchResultActivity under these exact keys.
        intent.putExtra("from", from);
        intent.putExtra("brand", brandId);
        intent.putExtra("brandName", brandName);
        activity.startActivity(intent);
    }

    /**
     * 文字搜索
     */
    public static void openSearch(int goBackId, Activity activity) {
        activity.startActivity(buildIntent(goBackId, activity, SearchInputActivity.class));
    }

    /**
     * The chosen FilterBean comes back under INTENT_FLAG_OBJ.
     */
    public static void openFilter(int goBackId, Activity activity, String brandId, String brandName, int requestCode) {
        Intent intent = buildIntent(goBackId, activity, SearchFilterActivity.class);
        // brand_id and brand_name pass through SearchFilterActivity untouched and come back inside
        // the FilterBean, as "" when null.
        intent.putExtra("brand_id", brandId);
        intent.putExtra("brand_name", brandName);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A home theme (RecommendBean) or the hot activity (ActivityInfoBean) with its goods.
     */
    public static void openRecommend(int goBackId, Activity activity, Serializable bean) {
        Intent intent = buildIntent(goBackId, activity, AdvertisementWithWatchesActivity.class);
        // Either bean type goes under the same key, so the target has to tell them apart by type.
        intent.putExtra("INTENT_FLAG_OBJ", bean);
        activity.startActivity(intent);
    }
}
