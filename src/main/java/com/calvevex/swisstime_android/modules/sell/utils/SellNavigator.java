package com.calvevex.swisstime_android.modules.sell.utils;

import android.app.Activity;
import android.content.Intent;

import com.calvevex.swisstime_android.modules.login.ui.CurrencyActivity;
import com.calvevex.swisstime_android.modules.login.ui.SelectCountryActivity;
import com.calvevex.swisstime_android.modules.sell.ui.AppraisalWatchActivity;
import com.calvevex.swisstime_android.modules.sell.ui.SellAgreementActivity;
import com.calvevex.swisstime_android.modules.sell.ui.SellSubmitActivity;
import com.calvevex.swisstime_android.modules.sell.ui.SellWatchNavActivity;
import com.calvevex.swisstime_android.utils.BaseNavigator;

/**
 * 销滞业务导航辅助工具类
 */

public class SellNavigator extends BaseNavigator {
    /**
     * Values meant for the "type" extra. startSubmit and startWatchNav pass any int through
     * unchanged.
     */
    public static final int TYPE_FREE_SALE = 0;
    public static final int TYPE_QUICK_SALE = 1;

    /**
     * 打开添加表信息页面
     *
     * @param activity
     * @param type
     */
    public static void startSubmit(int goBackId, Activity activity, int type) {
        // goBackId only goes into buildIntent. startActivity is used, so no result comes back
        // to the caller.
        Intent intent = buildIntent(goBackId, activity, SellSubmitActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    public static void startWatchNav(int goBackId, Activity activity, int type) {
        Intent intent = buildIntent(goBackId, activity, SellWatchNavActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * 打开鉴定机构卖手表列表
     *
     * @param goBackId
     * @param activity
     */
    public static void startAppraisalWatch(int goBackId, Activity activity) {
        // Plain start, so no result is delivered.
        activity.startActivity(buildIntent(goBackId, activity, AppraisalWatchActivity.class));
    }

    /**
     * 打开选择币种页面
     *
     * @param activity
     * @param requestCode
     */
    public static void startCurrency(int goBackId, Activity activity, int requestCode) {
        // requestCode is the code returned in onActivityResult. The extra isSaveInShared is
        // always false from this entry point.
        Intent intent = buildIntent(goBackId, activity, CurrencyActivity.class);
        intent.putExtra("isSaveInShared", false);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开选择所在区域页面
     *
     * @param activity
     * @param requestCode
     */
    public static void startSelectCountry(int goBackId, Activity activity, int requestCode) {
        // requestCode identifies the result. goBackId only goes into buildIntent.
        activity.startActivityForResult(buildIntent(goBackId, activity, SelectCountryActivity.class), requestCode);
    }

    /**
     * 打开我要卖页面
     *
     * @param goBackId
     * @param activity
     */
    public static void startSellAgreement(int goBackId, Activity activity) {
        // Plain start, so no result is delivered.
        activity.startActivity(buildIntent(goBackId, activity, SellAgreementActivity.class));
    }
}
