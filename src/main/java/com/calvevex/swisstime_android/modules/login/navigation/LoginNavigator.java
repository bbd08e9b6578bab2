/*
 * Gathers one static launcher per account screen, each building its Intent with
 * BaseNavigator.buildIntent (passing goBackId through) and then adding that screen's own extras.
 * Launchers whose screen returns data use startActivityForResult, so the calling Activity must
 * handle its requestCode in onActivityResult; the rest use startActivity. Extra keys are plain
 * strings read back by the target screens, so a key renamed here must change there too.
 */
package com.calvevex.swisstime_android.modules.login.navigation;

import android.app.Activity;
import android.content.Intent;

import com.calvevex.swisstime_android.modules.login.bean.PeopleBean;
import com.calvevex.swisstime_android.modules.login.ui.EditAddressActivity;
import com.calvevex.swisstime_android.modules.login.ui.HouseKeeperActivity;
import com.calvevex.swisstime_android.modules.login.ui.EvaRecordActivity;
import com.calvevex.swisstime_android.modules.login.ui.SaleAgreementActivity;
import com.calvevex.swisstime_android.modules.login.ui.SelectCountryActivity;
import com.calvevex.swisstime_android.modules.login.ui.VipActivity;
import com.calvevex.swisstime_android.modules.login.ui.WishListActivity;
import com.calvevex.swisstime_android.modules.watch.ui.MyOrderActivity;
import com.calvevex.swisstime_android.utils.BaseNavigator;

/**
 * Static launchers for the login and account screens.
 */
public class LoginNavigator extends BaseNavigator {

    /**
     * The picked country comes back to onActivityResult as country, country_id and country_code.
     */
    public static void openCountrySelect(int goBackId, Activity activity, int requestCode) {
        // No extras beyond buildIntent's; the answer arrives only through requestCode.
        activity.startActivityForResult(buildIntent(goBackId, activity, SelectCountryActivity.class), requestCode);
    }

    /**
     * Adds an address (isEdit false, bean null) or edits the given one; must makes it the default.
     */
    public static void openEditAddress(int goBackId, Activity activity, int requestCode, boolean must, boolean isEdit, PeopleBean bean) {
        Intent intent = buildIntent(goBackId, activity, EditAddressActivity.class);
        // The keys must, isEdit and INTENT_FLAG_OBJ are read by EditAddressActivity; bean is null
        // when adding and then reads back as null.
        intent.putExtra("must", must);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("INTENT_FLAG_OBJ", bean);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openVip(int goBackId, Activity activity) {
        activity.startActivity(buildIntent(goBackId, activity, VipActivity.class));
    }

    public static void openHousekeeper(int goBackId, Activity activity) {
        activity.startActivity(buildIntent(goBackId, activity, HouseKeeperActivity.class));
    }

    /**
     * 心愿单
     */
    public static void openWishList(int goBackId, Activity activity) {
        activity.startActivity(buildIntent(goBackId, activity, WishListActivity.class));
    }

    /**
     * 我的订单; with payResult true it opens the pay result of that payment on top.
     */
    public static void openMyBuy(int goBackId, Activity activity, boolean payResult, String billSn, String amount,
                                 String transId, boolean isPaypal, boolean resultOk) {
        Intent intent = buildIntent(goBackId, activity, MyOrderActivity.class);
        // All six payment extras are always put, even when payResult is false, so the order screen
        // has to check pay_result before using the others.
        intent.putExtra("pay_result", payResult);
        intent.putExtra("bill_sn", billSn);
        intent.putExtra("amount", amount);
        intent.putExtra("trans_id", transId);
        intent.putExtra("paypal", isPaypal);
        intent.putExtra("result_ok", resultOk);
        activity.startActivity(intent);
    }

    /**
     * The result of one appraisal request.
     */
    public static void startEstimateDetail(int goBackId, Activity activity, String billSn) {
        // putExtra returns the same Intent, which lets the bill_sn extra be chained straight onto
        // buildIntent's result.
        activity.startActivity(buildIntent(goBackId, activity, EvaRecordActivity.class).putExtra("bill_sn", billSn));
    }

    /**
     * The platform's sales agreement.
     */
    public static void startPromise(int goBackId, Activity activity) {
        activity.startActivity(buildIntent(goBackId, activity, SaleAgreementActivity.class));
    }
}
