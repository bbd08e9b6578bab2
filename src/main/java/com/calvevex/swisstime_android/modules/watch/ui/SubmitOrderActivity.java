/*
 * Turns one watch into an order and passes its payment outcome back. initData loads the watch
 * named by the gid extra and shows its title and price. The experience row opens a selection
 * screen, and the chosen hall is kept in experience. submitOrder posts gid and, when one was
 * chosen, the hall's id. The server's new bill_sn then opens the payment screen under REQUEST_PAY.
 * A RESULT_OK from payment is passed on unchanged and this screen closes; any other outcome leaves
 * it open to submit again.
 */
package com.calvevex.swisstime_android.modules.watch.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.watch.bean.ExperienceBean;
import com.calvevex.swisstime_android.modules.watch.bean.WatchDetailBean;
import com.calvevex.swisstime_android.modules.watch.navigation.GoodsNavigator;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.JsonResponseCallback;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单：the watch and its price, and an experience hall the buyer may choose; submitting places
 * the order on the server and opens its payment, whose result extras go back to the caller.
 */
public class SubmitOrderActivity extends BaseTitleActivity {

    /**
     * The two request codes tell the results apart in onActivityResult, so they must differ from
     * each other.
     */
    private static final int REQUEST_PAY = 1;
    private static final int REQUEST_EXPERIENCE = 2;

    private TextView titleTv, priceTv, experienceTv, submitTv;
    /**
     * Read once in initData and reused by submitOrder; it is null when the intent has no gid
     * extra.
     */
    private String gid;
    /**
     * Null until a hall is picked; while null, the order is placed without experience_id.
     */
    private ExperienceBean experience;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_order;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.submit_order);
        titleTv = (TextView) findViewById(R.id.order_title_tv);
        priceTv = (TextView) findViewById(R.id.order_price_tv);
        experienceTv = (TextView) findViewById(R.id.order_experience_tv);
        submitTv = (TextView) findViewById(R.id.order_submit_tv);
    }

    @Override
    protected void initListeners() {
        experienceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsNavigator.startSelectExperience(R.string.go_back, SubmitOrderActivity.this, REQUEST_EXPERIENCE);
            }
        });
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
    }

    @Override
    protected void initData() {
        gid = getIntent().getStringExtra("gid");
        Request<String> request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.watchInfoUrl, 0);
        request.add("gid", gid);
        sendRequest(0, request, new JsonResponseCallback<String>(this) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.get());
                    if ("0".equals(json.get("errcode").toString())) {
                        WatchDetailBean watch = new Gson().fromJson(json.get("data").toString(), WatchDetailBean.class);
                        titleTv.setText(watch.getTitle());
                        // The integer price is formatted by CommodityDetailActivity.formatPrice
                        // and prefixed with the yuan sign. On a failed load the title and price
                        // keep their layout text.
                        priceTv.setText("￥" + CommodityDetailActivity.formatPrice(watch.getPrice_int()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initOther() {
    }

    private void submitOrder() {
        Request<String> request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.orderWatchUrl, 1);
        request.add("gid", gid);
        // The experience hall is optional and is added only after a successful pick.
        if (experience != null) {
            request.add("experience_id", experience.getId());
        }
        sendRequest(0, request, new JsonResponseCallback<String>(this) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.get());
                    if ("0".equals(json.get("errcode").toString())) {
                        // data.bill_sn is required. If it is missing, getString throws
                        // JSONException, nothing is opened and the error is only logged.
                        String billSn = json.getJSONObject("data").getString("bill_sn");
                        GoodsNavigator.startPayment(R.string.go_back, SubmitOrderActivity.this, null, billSn, REQUEST_PAY);
                    } else {
                        // A server-side error leaves the screen open and puts errmsg into the
                        // title bar's right button text.
                        setRightBtnText(json.optString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Only this request shows the connection toast. The watch load in initData keeps
                // JsonResponseCallback's own failure handling.
                showToastRes(R.string.connect_disable);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
            // The payment screen's data intent is forwarded as it is, so the caller gets the same
            // result extras.
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == REQUEST_EXPERIENCE && resultCode == RESULT_OK) {
            // The selection screen must return the ExperienceBean under "INTENT_FLAG_OBJ". A
            // cancelled selection skips this branch and keeps the previous choice.
            experience = (ExperienceBean) data.getSerializableExtra("INTENT_FLAG_OBJ");
            experienceTv.setText(experience.getName());
        }
    }
}
