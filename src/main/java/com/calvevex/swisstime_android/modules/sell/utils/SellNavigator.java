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
    public static final int TYPE_SUBMIT = 0;
    public static final int TYPE_WATCH_NAV = 1;

    /**
     * 打开添加表信息页面
     *
     * @param activity
     * @param type
     */
    public static void startSubmit(int requestCode, Activity activity, int type) {
        // requestCode only goes into buildIntent. startActivity is used, so no result comes back
        // to the caller.
        Intent intent = buildIntent(requestCode, activity, SellSubmitActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    public static void startWatchNav(int requestCode, Activity activity, int type) {
        Intent intent = buildIntent(requestCode, activity, SellWatchNavActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * 打开鉴定机构卖手表列表
     *
     * @param requestCode
     * @param activity
     */
    public static void startAppraisalWatch(int requestCode, Activity activity) {
        // Plain start, so no result is delivered.
        activity.startActivity(buildIntent(requestCode, activity, AppraisalWatchActivity.class));
    }

    /**
     * 打开选择币种页面
     *
     * @param activity
     * @param requestCode2
     */
    public static void startCurrency(int requestCode, Activity activity, int requestCode2) {
        // requestCode2, not requestCode, is the code returned in onActivityResult. The extra
        // isSaveInShared is always false from this entry point.
        Intent intent = buildIntent(requestCode, activity, CurrencyActivity.class);
        intent.putExtra("isSaveInShared", false);
        activity.startActivityForResult(intent, requestCode2);
    }

    /**
     * 打开选择所在区域页面
     *
     * @param activity
     * @param requestCode2
     */
    public static void startSelectCountry(int requestCode, Activity activity, int requestCode2) {
        // requestCode2 identifies the result. requestCode only goes into buildIntent.
        activity.startActivityForResult(buildIntent(requestCode, activity, SelectCountryActivity.class), requestCode2);
    }

    /**
     * 打开我要卖页面
     *
     * @param requestCode
     * @param activity
     */
    public static void startSellAgreement(int requestCode, Activity activity) {
        // Plain start, so no result is delivered.
        activity.startActivity(buildIntent(requestCode, activity, SellAgreementActivity.class));
    }
}
