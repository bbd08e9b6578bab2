/*
 * Opens the watch, order and payment screens. Every method builds its Intent through
 * BaseNavigator.buildIntent with a go-back string id, adds the extras listed in that method and
 * starts the screen. Results come back to whichever component started the screen. startForResult
 * uses the Fragment instead of the Activity when one is given, so the fragment receives the
 * answer.
 */
package com.calvevex.swisstime_android.modules.watch.navigation;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.calvevex.swisstime_android.modules.watch.ui.CommodityDetailActivity;
import com.calvevex.swisstime_android.modules.watch.ui.OfflinePayActivity;
import com.calvevex.swisstime_android.modules.watch.ui.OrderDetailActivity;
import com.calvevex.swisstime_android.modules.watch.ui.PayResultActivity;
import com.calvevex.swisstime_android.modules.watch.ui.SelectExperienceActivity;
import com.calvevex.swisstime_android.modules.watch.ui.SelectPayActivity;
import com.calvevex.swisstime_android.modules.watch.ui.SubmitOrderActivity;
import com.calvevex.swisstime_android.modules.watch.ui.TransferProofActivity;
import com.calvevex.swisstime_android.utils.BaseNavigator;

/**
 * 名表详情、下单、支付、订单的跳转
 */
public class GoodsNavigator extends BaseNavigator {

    /**
     * 名表详情（"gid", "keywords"）
     */
    public static void openGoodsDetail(int goBackId, Activity activity, String gid, String keywords) {
        // Started with startActivity, so no result comes back; keywords may be null and is passed
        // on as it is.
        Intent intent = buildIntent(goBackId, activity, CommodityDetailActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("keywords", keywords);
        activity.startActivity(intent);
    }

    /**
     * 确认订单：the payment's result extras come back under requestCode.
     */
    public static void toSubmitOrder(int goBackId, Activity activity, String gid, int requestCode) {
        Intent intent = buildIntent(goBackId, activity, SubmitOrderActivity.class);
        intent.putExtra("gid", gid);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 选择体验厅：the chosen ExperienceBean comes back under "INTENT_FLAG_OBJ".
     */
    public static void startSelectExperience(int goBackId, Activity activity, int requestCode) {
        // No extras are sent; only the data the screen returns matters to the caller.
        activity.startActivityForResult(buildIntent(goBackId, activity, SelectExperienceActivity.class), requestCode);
    }

    /**
     * 选择支付方式
     */
    public static void startPayment(int goBackId, Activity activity, Fragment fragment, String billSn, int requestCode) {
        Intent intent = buildIntent(goBackId, activity, SelectPayActivity.class);
        intent.putExtra("bill_sn", billSn);
        // Takes a Fragment so that a fragment can receive the payment result itself; pass null to
        // have the Activity receive it.
        startForResult(activity, fragment, intent, requestCode);
    }

    /**
     * 支付结果
     */
    public static void startPayResult(int goBackId, Activity activity, Fragment fragment, String billSn, String amount,
                                      String transId, boolean isPaypal, boolean resultOk, int requestCode) {
        // Five extras describe the outcome: bill_sn, amount and trans_id as strings, and the
        // booleans paypal and result_ok. For example, a failed PayPal payment sends paypal true
        // and result_ok false.
        Intent intent = buildIntent(goBackId, activity, PayResultActivity.class);
        intent.putExtra("bill_sn", billSn);
        intent.putExtra("amount", amount);
        intent.putExtra("trans_id", transId);
        intent.putExtra("paypal", isPaypal);
        intent.putExtra("result_ok", resultOk);
        startForResult(activity, fragment, intent, requestCode);
    }

    /**
     * 订单详情
     */
    public static void startOrderDetail(int goBackId, Activity activity, Fragment fragment, String billSn, int requestCode) {
        Intent intent = buildIntent(goBackId, activity, OrderDetailActivity.class);
        intent.putExtra("bill_sn", billSn);
        startForResult(activity, fragment, intent, requestCode);
    }

    /**
     * 提交转账证明
     */
    public static void startTransferProof(int goBackId, Activity activity, String billSn, int requestCode) {
        // Always starts from the Activity, so a fragment cannot be the receiver here, unlike with
        // startPayment, startPayResult and startOrderDetail.
        Intent intent = buildIntent(goBackId, activity, TransferProofActivity.class);
        intent.putExtra("bill_sn", billSn);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 线下支付
     */
    public static void startOfflinePay(int goBackId, Activity activity, String billSn, int requestCode) {
        Intent intent = buildIntent(goBackId, activity, OfflinePayActivity.class);
        intent.putExtra("bill_sn", billSn);
        activity.startActivityForResult(intent, requestCode);
    }

    private static void startForResult(Activity activity, Fragment fragment, Intent intent, int requestCode) {
        // A non-null fragment takes precedence: its own startActivityForResult is used, and the
        // activity argument then serves only to build the Intent. With a null fragment the
        // Activity starts the screen; for example, startOrderDetail(id, activity, null, billSn, 3)
        // returns requestCode 3 to the Activity.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
