/*
 * Loads one order by the bill_sn extra and fills the info line and, when present, the experience
 * hall line. The result for the caller is set only after a successful load. Until then, and on any
 * errcode other than "0", Android's default RESULT_CANCELED stands.
 */
package com.calvevex.swisstime_android.modules.watch.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.watch.bean.OrderDetailBean;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.JsonResponseCallback;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情；it tells the caller under "topaid" whether the order is paid in full.
 */
public class OrderDetailActivity extends BaseTitleActivity {

    private TextView infoTv, experienceTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.order_detail);
        infoTv = (TextView) findViewById(R.id.order_detail_info_tv);
        experienceTv = (TextView) findViewById(R.id.order_detail_experience_tv);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
        Request<String> request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.orderInfoUrl, 0);
        request.add("bill_sn", getIntent().getStringExtra("bill_sn"));
        // The request is sent as soon as the data step runs, so the text views from initViews must
        // already be bound when the answer arrives.
        sendRequest(0, request, new JsonResponseCallback<String>(this) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.get());
                    if ("0".equals(json.get("errcode").toString())) {
                        OrderDetailBean order = new Gson().fromJson(json.get("data").toString(), OrderDetailBean.class);
                        // The six values fill the order_detail_info format in this order, so the
                        // resource's placeholders must follow the same order.
                        infoTv.setText(getString(R.string.order_detail_info, order.getBill_sn(), order.getTitle(), order.getPrice(),
                                order.getPay_money(), order.getUnpaid_money(), order.getAddress()));
                        // The experience line is set only for a non-empty name; otherwise the view
                        // keeps whatever the layout gives it.
                        if (!TextUtils.isEmpty(order.getExperience_name())) {
                            experienceTv.setText(getString(R.string.order_detail_experience, order.getExperience_name()));
                        }
                        // topaid is true only when unpaid_money equals the exact string "0". For
                        // example "0" gives true, but "0.00" gives false. The result is set here,
                        // so it holds however the user later leaves the screen.
                        setResult(RESULT_OK, new Intent().putExtra("topaid", "0".equals(order.getUnpaid_money())));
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
}
