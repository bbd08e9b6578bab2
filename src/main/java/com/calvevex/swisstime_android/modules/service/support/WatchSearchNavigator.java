package com.calvevex.swisstime_android.modules.service.support;

import android.app.Activity;
import android.content.Intent;

import com.calvevex.swisstime_android.modules.evaluation.bean.BrandSeriesBean;
import com.calvevex.swisstime_android.modules.evaluation.ui.BrandSeriesActivity;
import com.calvevex.swisstime_android.modules.evaluation.ui.BrandsActivity;
import com.calvevex.swisstime_android.modules.login.ui.SelectCountryActivity;
import com.calvevex.swisstime_android.modules.service.ui.FindWatchActivity;
import com.calvevex.swisstime_android.utils.BaseNavigator;

import java.io.Serializable;
import java.util.List;

/**
 * 找手表相关页面导航辅助工具类
 */

public class WatchSearchNavigator extends BaseNavigator {

    /**
     * 打开找手表页面
     *
     * @param goBackId
     * @param activity
     */
    public static void startFindWatch(int goBackId, Activity activity) {
        // Plain start, so goBackId only goes into buildIntent and no result is delivered.
        activity.startActivity(buildIntent(goBackId, activity, FindWatchActivity.class));
    }


    /**
     * 打开品牌选择页面
     *
     * @param activity
     * @param requestCode
     */
    public static void startBrands(int goBackId, Activity activity, int requestCode) {
        // requestCode is the code returned in onActivityResult. goBackId only goes into
        // buildIntent.
        activity.startActivityForResult(buildIntent(goBackId, activity, BrandsActivity.class), requestCode);
    }

    /**
     * 打开选择所在区域页面
     *
     * @param activity
     * @param requestCode
     */
    public static void startSelectCountry(int goBackId, Activity activity, int requestCode) {
        // requestCode identifies the result, matching SellNavigator.startSelectCountry.
        activity.startActivityForResult(buildIntent(goBackId, activity, SelectCountryActivity.class), requestCode);
    }

    /**
     * 打开表系选择页面
     *
     * @param activity
     * @param brandId        当前的品牌id
     * @param brandName      品牌名称
     * @param brandSeries    该品牌系列列表
     * @param requestCode
     */
    public static void startBrandSeries(int goBackId,
                                        Activity activity,
                                        String brandId,
                                        String brandName,
                                        List<BrandSeriesBean> brandSeries,
                                        int requestCode) {
        // The result comes back under requestCode, with brandName, brandId and seriesBean as the
        // extras put here.
        Intent intent = buildIntent(goBackId, activity, BrandSeriesActivity
                .class);
        intent.putExtra("brandName", brandName);
        intent.putExtra("brandId", brandId);
        // The cast needs a Serializable List implementation such as ArrayList. Otherwise it throws
        // ClassCastException before the screen opens.
        intent.putExtra("seriesBean", (Serializable) brandSeries);
        activity.startActivityForResult(intent, requestCode);
    }
}
