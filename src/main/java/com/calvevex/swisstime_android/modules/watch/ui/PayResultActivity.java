/*
 * Shows whether a payment succeeded and lets the user go on to the order or to customer chat.
 * initData reads bill_sn, amount, trans_id, paypal and result_ok from the starting intent. When
 * paypal is true, result_ok alone picks the success or failure view; otherwise setupBackListener
 * queries the server with trans_id. Success needs errcode "0", after which bindTitleViews loads
 * the order and passes its gid link and price to the chat SDK's order action. Tapping the
 * order-check row returns RESULT_OK with bill_sn, which the unpaid-order list uses to open order
 * detail.
 */
package com.calvevex.swisstime_android.modules.watch.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xiaoneng.uiapi.Ntalker;

import com.google.gson.Gson;
import com.nanchen.compresshelper.StringUtil;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.watch.bean.GoodsBean;
import com.calvevex.swisstime_android.modules.watch.bean.OrderDetailBean;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.utils.StringUtils;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * - 支付状态
 *
 */

public class PayResultActivity extends BaseTitleActivity {
    private TextView statusText;
    private TextView reasonText;
    private RelativeLayout orderCheckLayout;
    private RelativeLayout serviceLayout;
    private TextView hintText;
    private ImageView statusIcon;

    private int resultType;
    private String billSn;
    private String amount;
    private String transId;

    private GoodsBean goods;
    private List<GoodsBean> goodsList = new ArrayList<>();

    /**
     * Decides the source of the result: the intent's result_ok for PayPal, a server query
     * otherwise.
     */
    private boolean isPayPal = false;
    private boolean resultOk = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initViews() {
        statusIcon = (ImageView) findViewById(R.id.result_stauts_iv);
        statusText = (TextView) findViewById(R.id.result_stauts_tv);
        reasonText = (TextView) findViewById(R.id.result_reason_tv);
        orderCheckLayout = (RelativeLayout) findViewById(R.id.order_check_rl);
        serviceLayout = (RelativeLayout) findViewById(R.id.order_service_rl);
    }

    @Override
    protected void initListeners() {
        orderCheckLayout.setOnClickListener(clickListener);
        serviceLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.pay_result);

        // These extra keys match the ones OrderNoPayFragment forwards from the payment screen's
        // result.
        billSn = getIntent().getStringExtra("bill_sn");
        amount = getIntent().getStringExtra("amount");
        transId = getIntent().getStringExtra("trans_id");
        isPayPal = getIntent().getBooleanExtra("paypal",false);
        resultOk = getIntent().getBooleanExtra("result_ok",false);
        LogUtils.debug("TOT", "Result-bill_sn= " + billSn + " ,isPayPal=" + isPayPal + " ,result_ok=" + resultOk);

        // For PayPal no request is made, and bindTitleViews never runs on this path.
        if (isPayPal) {
            if (resultOk) {
                showResult(true);
            } else {
                showResult(false);
            }
        } else {
            setupBackListener();
        }
    }

    @Override
    protected void initOther() {

    }

    private void setupBackListener() {
        // trans_id is the only parameter; a null extra is added as is.
        Request request = RequestBuilder.getInstance().buildRequest(PayResultActivity.this, ApiUrls.paymentIdcwUrl, 0);
        request.add("trans_id", transId);
        sendRequest(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.debug("TAT", "获取支付结果、response= " + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    String errcode = jsonObject.get("errcode").toString();
                    if ("0".equals(errcode)) {
                        // The order is loaded for chat only after the server confirms the payment,
                        // so a failed payment sends nothing to chat.
                        showResult(true);
                        bindTitleViews();
                    } else {
                        showResult(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    private void bindTitleViews() {
        // Fetches the order by bill_sn to build the order message the chat SDK receives.
        Request request = RequestBuilder.getInstance().buildRequest(PayResultActivity.this, ApiUrls.orderInfoUrl, 0);
        request.add("bill_sn", billSn);
        sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    String errcode = jsonObject.get("errcode").toString();
                    if ("0".equals(errcode)) {
                        Gson gson = new Gson();
                        OrderDetailBean orderDetailBean = gson.fromJson(jsonObject.get("data").toString(), OrderDetailBean.class);
                        // Gson returns null for a JSON null data value, which this check skips.
                        if (orderDetailBean != null) {
                            // When StringUtil.isEmpty returns true for the gid, an empty string is used in the
                            // link instead.
                            String gid = StringUtil.isEmpty(orderDetailBean.getGid()) ? "" : orderDetailBean.getGid();
                            // The gid becomes a query parameter on a fixed product-detail address.
                            String goods_url = "https://www.shop.example/like/detail?gid=" + gid;

                            // The price reaches the chat call as the decimal string of the int
                            // from StringUtils.parseDigitsToInt.
                            int price = StringUtils.parseDigitsToInt(orderDetailBean.getPrice());
                            Ntalker.getBaseInstance().startAction_order(getString(R.string.order_information), goods_url, null, null,
                                    billSn, String.valueOf(price));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Request code for the chat screen; its RESULT_OK return closes this screen with RESULT_OK and
     * no data, which the caller's REQUEST_PAY_RESULT branch ignores because data is null.
     */
    public static final int REQUEST_SERVICE = 0x00;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from chat closes this screen; other results keep it open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SERVICE:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Returns bill_sn to the caller instead of opening the detail screen here; the
                // caller starts the detail screen from its result handler.
                case R.id.order_check_rl:
                    Intent orderDetailIntent = new Intent();
                    orderDetailIntent.putExtra("bill_sn", billSn);
                    setResult(RESULT_OK, orderDetailIntent);
                    finish();
                    break;
                case R.id.order_service_rl:
                    startChat(REQUEST_SERVICE);
                    break;
            }
        }
    };

    /**
     * The success view shows the amount extra after a "￥" prefix; the failure view only swaps the
     * icon and status text and leaves reasonText unchanged.
     */
    private void showResult(boolean isSuccess) {
        if (isSuccess) {
            statusIcon.setImageResource(R.mipmap.icon_pay);
            statusText.setText(R.string.payment_completed);
            reasonText.setText(getString(R.string.payment_amount) + ":￥ " + amount);
        } else {
            statusIcon.setImageResource(R.mipmap.icon_payfailure);
            statusText.setText(R.string.pay_fail);
        }
    }
}
