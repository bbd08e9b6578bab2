/*
 * Robolectric tests of SelectPayActivity and of the order path that leads to it. Each test runs
 * with a user logged in during setUp, against a new stub server and main screen. The long test
 * registers a wallet app so its links resolve. It goes from the detail screen to order
 * confirmation and a paged hall list, then places the order and pays part of it through a wallet
 * link. returnTo hands each finished screen's result back by hand. The payment stays unpaid until
 * server.confirmPayment runs. The other tests cover PayPal through Braintree, refused amounts, and
 * a tap made before the unpaid amount is known.
 */
package com.calvevex.swisstime_android.modules.watch.ui;

import static com.calvevex.swisstime_android.AppTestSupport.call;
import static com.calvevex.swisstime_android.AppTestSupport.popupView;
import static com.calvevex.swisstime_android.AppTestSupport.start;
import static com.calvevex.swisstime_android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braintreepayments.api.BraintreeFragment;
import com.calvevex.swisstime_android.AppTestSupport;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.watch.navigation.GoodsNavigator;
import com.calvevex.swisstime_android.ui.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SelectPayActivityTest {

    /**
     * The server field is set up before main, so it is running when the main screen is built.
     */
    private final ApiServer server = AppTestSupport.startServer();
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Before
    public void setUp() throws Exception {
        // The login happens after main is built, and every screen opened later sees the logged-in
        // user.
        AppTestSupport.logIn(server, "13800000004");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types amount into the pay popup of method and submits it. */
    private static void pay(SelectPayActivity pay, int method, String amount) {
        pay.findViewById(method).performClick();
        ((EditText) popupView(pay, R.id.dialog_pay_input_et)).setText(amount);
        popupView(pay, R.id.dialog_pay_sub_tv).performClick();
    }

    /** Opens the payment of billSn (a watch of ￥42,000) from main. */
    private SelectPayActivity openPayment(String billSn) {
        // The payment screen shows the amount as a plain number, with no currency formatting.
        GoodsNavigator.startPayment(R.string.go_back, main, null, billSn, 1);
        SelectPayActivity pay = start(shadowOf(main).getNextStartedActivity(), SelectPayActivity.class);
        waitFor("the unpaid amount", () -> text(pay, R.id.pay_us_tv).equals("42000"));
        return pay;
    }

    /** Hands the result of the activity that from started last back to from. */
    private static void returnTo(Activity from, Intent request, Activity finished) {
        // Copies the finished activity's result code and Intent into onActivityResult of the one
        // that started it. Robolectric does not do this by itself.
        shadowOf(from).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    @Test
    public void buyingPlacesAnOrderAtTheChosenHallWhosePaymentStaysUnpaidUntilConfirmed() throws Exception {
        // the VHKD wallet is installed
        ComponentName wallet = new ComponentName("com.idcw.wallet", "com.idcw.wallet.PayActivity");
        ShadowPackageManager packages = shadowOf(main.getPackageManager());
        // The activity and its VIEW filter for the idcwwallet scheme make a wallet link resolve to
        // an installed app.
        packages.addActivityIfNotPresent(wallet);
        IntentFilter walletLinks = new IntentFilter(Intent.ACTION_VIEW);
        walletLinks.addCategory(Intent.CATEGORY_DEFAULT);
        walletLinks.addDataScheme("idcwwallet");
        packages.addIntentFilterForActivity(wallet, walletLinks);

        GoodsNavigator.openGoodsDetail(R.string.go_back, main, "1003", "");
        CommodityDetailActivity detail = start(shadowOf(main).getNextStartedActivity(), CommodityDetailActivity.class);
        waitFor("the watch", () -> text(detail, R.id.commodity_name_tv).length() > 0);
        detail.findViewById(R.id.commodity_submit_tv).performClick();
        Intent confirmRequest = shadowOf(detail).getNextStartedActivity();
        SubmitOrderActivity confirm = start(confirmRequest, SubmitOrderActivity.class);
        // The confirm screen shows this watch at the full price of 72,000, which is the unpaid
        // amount checked later.
        waitFor("the order's watch", () -> text(confirm, R.id.order_price_tv).equals("￥72,000"));
        confirm.findViewById(R.id.order_experience_tv).performClick();
        Intent hallRequest = shadowOf(confirm).getNextStartedActivity();
        SelectExperienceActivity halls = start(hallRequest, SelectExperienceActivity.class);
        ListView hallList = halls.findViewById(R.id.experience_list);
        for (int i = 0; i < 2; i++) { // a page at a time, also after a pull to refresh
            // The hall list loads 10 halls at a time. Selecting row 9, the last one, scrolls to
            // the end and loads the next page, which brings the count to 11.
            waitFor("the first page of halls", () -> hallList.getCount() == 10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            hallList.setSelection(9);
            waitFor("the next page of halls", () -> hallList.getCount() == 11);
            // Only the first round refreshes, so the second round checks that paging works again
            // after a refresh.
            if (i == 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                ((SmartRefreshLayout) halls.findViewById(R.id.refreshLayout)).autoRefresh();
            }
        }
        // Row 1 is chosen, and its result carries the hall name checked next.
        hallList.performItemClick(null, 1, 1);
        returnTo(confirm, hallRequest, halls);
        assertEquals("SwissTime Beijing Hall", text(confirm, R.id.order_experience_tv));
        confirm.findViewById(R.id.order_submit_tv).performClick();
        // peekNextStartedActivity does not remove the intent, so it can be waited on. The next
        // line then takes the intent out.
        waitFor("the order", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent payRequest = shadowOf(confirm).getNextStartedActivity();
        String billSn = payRequest.getStringExtra("bill_sn");
        // Before any payment, the whole price of 72000 is unpaid.
        assertEquals("72000", call("GET", "order/surplus", "bill_sn=" + billSn).getJSONObject("data")
                .optJSONObject("order_info").optString("unpaid_money"));

        SelectPayActivity pay = start(payRequest, SelectPayActivity.class);
        waitFor("the unpaid amount", () -> text(pay, R.id.pay_us_tv).equals("72000"));
        pay(pay, R.id.pay_vhkd_rl, "1000");
        // The dialog appears once the wallet link has been started, so the link can then be read.
        waitFor("the wallet", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Intent walletLink = shadowOf(pay).getNextStartedActivity();
        assertEquals("idcwwallet", walletLink.getData().getScheme());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's work finish and set the pay screen's result, which
        // carries trans_id.
        shadowOf(Looper.getMainLooper()).idle();
        String transId = shadowOf(pay).getResultIntent().getStringExtra("trans_id");

        returnTo(confirm, payRequest, pay);
        // The results go back up the chain, pay to confirm and then confirm to detail. Detail then
        // opens MyOrderActivity, which starts PayResultActivity itself.
        returnTo(detail, confirmRequest, confirm);
        MyOrderActivity orders = start(shadowOf(detail).getNextStartedActivity(), MyOrderActivity.class);
        Intent resultRequest = shadowOf(orders).getNextStartedActivity();
        PayResultActivity unpaid = start(resultRequest, PayResultActivity.class);
        // Before the server confirms the payment, the result screen shows the failure status.
        waitFor("the unpaid result", () -> text(unpaid, R.id.result_stauts_tv).equals("支付失败"));

        server.confirmPayment(transId);
        // A new result screen built from the same request reads the status again, and it now reads
        // as paid for 1000.
        PayResultActivity paid = start(resultRequest, PayResultActivity.class);
        waitFor("the paid result", () -> text(paid, R.id.result_stauts_tv).equals("支付成功"));
        assertEquals("支付金额:￥ 1000", text(paid, R.id.result_reason_tv));
        JSONObject order = call("GET", "order/info", "bill_sn=" + billSn).optJSONObject("data");
        // 72000 minus the 1000 paid leaves 71000 unpaid, and the order's stage is now 11.
        assertEquals("71000 11", order.optString("unpaid_money") + " " + order.optString("order_stage"));

        ListView list = orders.findViewById(R.id.listview);
        waitFor("my orders", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        OrderDetailActivity orderDetail = start(shadowOf(orders).getNextStartedActivity(), OrderDetailActivity.class);
        waitFor("the order's hall", () -> text(orderDetail, R.id.order_detail_experience_tv).equals("体验厅：SwissTime Beijing Hall"));
    }

    @Test
    public void payPalGoesThroughBraintreeAndTheOrderStaysUnpaid() {
        String billSn = call("POST", "order/list", "gid=1008").optJSONObject("data").optString("bill_sn");
        SelectPayActivity pay = openPayment(billSn);

        pay.findViewById(R.id.pay_paypal_rl).performClick();
        // Braintree's fragment is added to the platform fragment manager, not the support one,
        // under its TAG. The test waits for it before filling in the popup.
        waitFor("Braintree", () -> pay.getFragmentManager().findFragmentByTag(BraintreeFragment.TAG) != null);
        ((EditText) popupView(pay, R.id.dialog_pay_input_et)).setText("1000");
        View submit = popupView(pay, R.id.dialog_pay_sub_tv);
        submit.performClick();
        // The popup leaves the window once the PayPal request has been sent, yet the screen stays
        // open and the server still shows all 42000 unpaid.
        waitFor("the PayPal request", () -> !submit.isAttachedToWindow());
        assertFalse(pay.isFinishing());
        assertEquals("42000", call("GET", "order/info", "bill_sn=" + billSn).optJSONObject("data").optString("unpaid_money"));
    }

    @Test
    public void anEmptyAmountOrOneAboveTheUnpaidIsRefused() {
        String billSn = call("POST", "order/list", "gid=1008").optJSONObject("data").optString("bill_sn");
        SelectPayActivity pay = openPayment(billSn);

        pay(pay, R.id.pay_alipay_rl, "");
        // An empty amount is refused with a toast before anything else happens.
        assertEquals("请输入支付金额", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 42001 is just one above the unpaid 42000. 99999999999 is also beyond the int range,
        // whose maximum is 2147483647, and both must get the same refusal.
        for (String amount : new String[]{"42001", "99999999999"}) {
            ((EditText) popupView(pay, R.id.dialog_pay_input_et)).setText(amount);
            popupView(pay, R.id.dialog_pay_sub_tv).performClick();
            assertEquals("支付金额不能大于待支付金额", ShadowToast.getTextOfLatestToast());
            // After a refusal the input is cleared, so the next attempt starts empty.
            assertEquals("", ((EditText) popupView(pay, R.id.dialog_pay_input_et)).getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void aMethodTappedWhileTheUnpaidAmountIsUnknownOpensNothing() {
        String billSn = call("POST", "order/list", "gid=1008").optJSONObject("data").optString("bill_sn");
        // Stopping the server makes the request for the unpaid amount fail, so the screen never
        // learns it.
        server.stop(); // the unpaid amount's request fails
        GoodsNavigator.startPayment(R.string.go_back, main, null, billSn, 1);
        SelectPayActivity pay = start(shadowOf(main).getNextStartedActivity(), SelectPayActivity.class);
        // Waits for the failed request to finish, so the tap comes after the failure.
        AppTestSupport.waitForRequests();
        pay.findViewById(R.id.pay_vhkd_rl).performClick();
        // popupView fails with an AssertionError when no popup is showing, which proves the tap
        // opened nothing.
        assertThrows(AssertionError.class, () -> popupView(pay, R.id.dialog_pay_input_et));
    }
}
