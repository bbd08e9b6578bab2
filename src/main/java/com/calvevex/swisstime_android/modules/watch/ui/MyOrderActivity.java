/*
 * Hosts the unpaid-order list fragment and hands it the results that belong to it. initData adds
 * the fragment and keeps it in noPayFragment. onCreateHook, updatePaidState and onActivityResult
 * all read that field, so each of them needs initData to have run first. When the screen is
 * started after a payment, onCreateHook opens the pay-result screen at once. It reads the bill,
 * amount, transaction and outcome from this activity's own intent extras.
 */
package com.calvevex.swisstime_android.modules.watch.ui;

import android.content.Intent;
import android.os.Bundle;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.watch.navigation.GoodsNavigator;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;

/**
 * 我的订单：the unpaid orders; opened after a payment ("pay_result"), it shows that payment's
 * result first.
 */
public class MyOrderActivity extends BaseTitleActivity {

    private OrderNoPayFragment noPayFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.my_order);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
        noPayFragment = OrderNoPayFragment.newInstance();
        // commitNow adds the fragment right away, not on a later pass of the main loop, so calls
        // into noPayFragment made just after this find it already attached.
        getSupportFragmentManager().beginTransaction().add(R.id.my_order_content, noPayFragment).commitNow();
    }

    @Override
    protected void initOther() {
    }

    @Override
    protected void onCreateHook(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A non-null savedInstanceState means the screen is being re-created, for example after a
        // rotation. The pay result was already shown then, so it is not opened a second time.
        if (savedInstanceState == null && intent.getBooleanExtra("pay_result", false)) {
            // Extras the intent lacks arrive as null strings or false flags.
            GoodsNavigator.startPayResult(R.string.go_back, this, noPayFragment, intent.getStringExtra("bill_sn"),
                    intent.getStringExtra("amount"), intent.getStringExtra("trans_id"), intent.getBooleanExtra("paypal", false),
                    intent.getBooleanExtra("result_ok", false), OrderNoPayFragment.REQUEST_PAY_RESULT);
        }
    }

    /**
     * After an order was paid or moved to transfer, the list is loaded again.
     */
    public void updatePaidState(Boolean topaid) {
        // Only true reloads the list; false leaves it as it is.
        if (topaid) {
            noPayFragment.refreshOrders(true);
        }
    }

    /**
     * The transfer proof is opened from the activity, so its result is handed to the list here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_TRANSFER is passed to the fragment; every other request code ends at super.
        if (requestCode == OrderNoPayFragment.REQUEST_TRANSFER) {
            noPayFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
