/*
 * Lets the user pay the outstanding balance of one order, identified by bill_sn, through
 * VHKD/IDCW, PayPal via Braintree, Alipay, WeChat Pay or an offline screen, and reports the
 * outcome to the calling screen. On start, or after recreation, fetchPayPrice loads the unpaid
 * amount into payPriceInfo, maxUnpaidAmount and orderStage. Tapping a channel row opens a bottom
 * popup built on the shared dialogView, where the user types an amount. Submitting checks that
 * amount against maxUnpaidAmount, asks the server for channel-specific payment data and hands off
 * to the external wallet. Results come back by different routes: onActivityResult, the Braintree
 * nonce listener, resultHandler for Alipay and an EventBus BooleanValue for WeChat. Each route
 * ends with setResult extras (bill_sn, amount, result, paypal, result_ok, trans_id or topaid) and
 * finish.
 */
package com.calvevex.swisstime_android.modules.watch.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.google.gson.Gson;
import com.nanchen.compresshelper.StringUtil;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.bean.Wrappers.BooleanValue;
import com.calvevex.swisstime_android.common.ThrottledClickListener;
import com.calvevex.swisstime_android.modules.watch.bean.IdcwPayReqParam;
import com.calvevex.swisstime_android.modules.watch.bean.PayPalBean;
import com.calvevex.swisstime_android.modules.watch.bean.PayPriceBean;
import com.calvevex.swisstime_android.modules.watch.bean.PayResult;
import com.calvevex.swisstime_android.modules.watch.bean.WXPayInfor;
import com.calvevex.swisstime_android.modules.watch.navigation.GoodsNavigator;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.utils.StringUtils;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：付款方式选择
 */
public class SelectPayActivity extends BaseTitleActivity implements PaymentMethodNonceCreatedListener {
    /**
     * The returned layout must hold every id looked up in initViews, including contain_main, which
     * showPayDialog uses as the popup anchor.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_pay;
    }

    /**
     * Checked in onActivityResult for the drop-in result branch, which only logs what came back.
     */
    private static final int REQUEST_DROP_IN = 1;// PayPal所使用
    private static final int REQUEST_CODE_EXTRA = 1;
    private static final int REQUEST_CODE_BILL_PAY = 2;
    private static final String KEY_LOCAL_DATA = "CURRENT_LOCAL_DATA";
    /**
     * Bundle key under which billSn survives activity recreation; it is the only state saved.
     */
    private static final String KEY_LOCAL_BILL = "CURRENT_LOCAL_BILL";
    private static final int PAY_METHOD_NONE = 0;
    private static final int REQUEST_CODE_OFFLINE = 100;// 线下支付请求码
    private TextView payUsTv;
    private RelativeLayout vhkdRl;
    private RelativeLayout orderServiceRl;
    private RelativeLayout paypalRl;
    private RelativeLayout alipayRl;
    private RelativeLayout offlineRl;
    private RelativeLayout wxpayRl;
    private View dialogView;
    private TextView dialogSurePriceTv;
    private TextView dialogInfoTv;
    private TextView dialogPriceTv;
    private TextView dialogMethodTv;
    private TextView dialogSubTv;
    private EditText dialogInputEt;
    private PopupWindow payPopup;
    private BraintreeFragment braintreeFragment;
    private PayPriceBean payPriceInfo;
    private RelativeLayout orderCheckRl;
    private IdcwPayReqParam idcwPayParam;
    private PayPalBean payPalBean;
    /**
     * Starts at PAY_METHOD_NONE (0) and is set by the row listener: 1 VHKD, 2 PayPal, 3 Alipay, 4
     * WeChat. showPayDialog receives this value and binds the submit button to it.
     */
    private int selectedMethod = PAY_METHOD_NONE;// 选中的付款方式
    /**
     * The initial string is overwritten by the server response of submitNonce mode 0 before a
     * BraintreeFragment is built from it.
     */
    private String braintreeToken = "eyJ2ZXJzaW9uIjoyLCJhdXRob3JpemF0aW9uRmluZ2VycHJpbnQiOiIzZDczZWZiNzA1MjVhZDg1N2UzOGY2NzFiZjkzZGRmNGI1NDc1YTRlOTBmNWQ0OTM5M2M2NzlmZGM2NjJhMGUwfGNyZWF0ZWRfYXQ9MjAxOC0wNC0xMFQxMjo0NzoxMS4wNjg1MjAwMTUrMDAwMFx1MDAyNm1lcmNoYW50X2lkPTJwNWo0N2R5eDV2N2Q1eXdcdTAwMjZwdWJsaWNfa2V5PXh6cGJ3dDN0Z3hicWtrZmciLCJjb25maWdVcmwiOiJodHRwczovL2FwaS5zYW5kYm94LmJyYWludHJlZWdhdGV3YXkuY29tOjQ0My9tZXJjaGFudHMvMnA1ajQ3ZHl4NXY3ZDV5dy9jbGllbnRfYXBpL3YxL2NvbmZpZ3VyYXRpb24iLCJjaGFsbGVuZ2VzIjpbXSwiZW52aXJvbm1lbnQiOiJzYW5kYm94IiwiY2xpZW50QXBpVXJsIjoiaHR0cHM6Ly9hcGkuc2FuZGJveC5icmFpbnRyZWVnYXRld2F5LmNvbTo0NDMvbWVyY2hhbnRzLzJwNWo0N2R5eDV2N2Q1eXcvY2xpZW50X2FwaSIsImFzc2V0c1VybCI6Imh0dHBzOi8vYXNzZXRzLmJyYWludHJlZWdhdGV3YXkuY29tIiwiYXV0aFVybCI6Imh0dHBzOi8vYXV0aC52ZW5tby5zYW5kYm94LmJyYWludHJlZWdhdGV3YXkuY29tIiwiYW5hbHl0aWNzIjp7InVybCI6Imh0dHBzOi8vY2xpZW50LWFuYWx5dGljcy5zYW5kYm94LmJyYWludHJlZWdhdGV3YXkuY29tLzJwNWo0N2R5eDV2N2Q1eXcifSwidGhyZWVEU2VjdXJlRW5hYmxlZCI6dHJ1ZSwicGF5cGFsRW5hYmxlZCI6dHJ1ZSwicGF5cGFsIjp7ImRpc3BsYXlOYW1lIjoiU1dJU1NUSU1FIEdST1VQIENPLiwgTElNSVRFRCIsImNsaWVudElkIjpudWxsLCJwcml2YWN5VXJsIjoiaHR0cDovL2V4YW1wbGUuY29tL3BwIiwidXNlckFncmVlbWVudFVybCI6Imh0dHA6Ly9leGFtcGxlLmNvbS90b3MiLCJiYXNlVXJsIjoiaHR0cHM6Ly9hc3NldHMuYnJhaW50cmVlZ2F0ZXdheS5jb20iLCJhc3NldHNVcmwiOiJodHRwczovL2NoZWNrb3V0LnBheXBhbC5jb20iLCJkaXJlY3RCYXNlVXJsIjpudWxsLCJhbGxvd0h0dHAiOnRydWUsImVudmlyb25tZW50Tm9OZXR3b3JrIjp0cnVlLCJlbnZpcm9ubWVudCI6Im9mZmxpbmUiLCJ1bnZldHRlZE1lcmNoYW50IjpmYWxzZSwiYnJhaW50cmVlQ2xpZW50SWQiOiJtYXN0ZXJjbGllbnQzIiwiYmlsbGluZ0FncmVlbWVudHNFbmFibGVkIjp0cnVlLCJtZXJjaGFudEFjY291bnRJZCI6InN3aXNzdGltZWdyb3VwY29saW1pdGVkIiwiY3VycmVuY3lJc29Db2RlIjoiVVNEIn0sIm1lcmNoYW50SWQiOiIycDVqNDdkeXg1djdkNXl3IiwidmVubW8iOiJvZmYifQ==";
    /**
     * Filled with the trimmed input text at submit time and reset to "" when that amount exceeds
     * maxUnpaidAmount. The kept value is later sent as the PayPal amount and returned in the
     * "amount" result extra.
     */
    private String payAmount = "";//支付金额
    private String billSn;
    /**
     * Stays 0 until showPriceInfo runs. Because showPayDialog refuses to open while payPriceInfo
     * is null, the amount check normally compares against the fetched value.
     */
    private int maxUnpaidAmount = 0;
    /**
     * Copied from order_info; the value "11" switches both the input hint and the minimum amount
     * rule in amountWatcher.
     */
    private String orderStage;
    private LinearLayout paySuccessLl;
    private LinearLayout payFailLl;
    private TextView payTipsTv;
    private TextView payFailTv;
    private TextView paySucPriceTv;
    private String lastOrderId;
    /**
     * Created in launchWeChat and then read by the background runnable that sends the PayReq.
     */
    private IWXAPI wxApi;

    @Override
    protected void initViews() {
        // The popup views come from dialogView, which is inflated once here and reused by every
        // showPayDialog call, so typed text stays in dialogInputEt between openings.
        payUsTv = (TextView) findViewById(R.id.pay_us_tv);
        vhkdRl = (RelativeLayout) findViewById(R.id.pay_vhkd_rl);
        paypalRl = (RelativeLayout) findViewById(R.id.pay_paypal_rl);
        orderServiceRl = (RelativeLayout) findViewById(R.id.order_service_rl);
        payTipsTv = (TextView) findViewById(R.id.pay_tips);
        alipayRl = (RelativeLayout) findViewById(R.id.pay_alipay_rl);
        offlineRl = (RelativeLayout) findViewById(R.id.pay_offline_rl);
        wxpayRl = (RelativeLayout) findViewById(R.id.pay_wxpay_rl);
        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_pay, null);
        dialogSurePriceTv = (TextView) dialogView.findViewById(R.id.dialog_pay_sure_price_tv);
        dialogInputEt = (EditText) dialogView.findViewById(R.id.dialog_pay_input_et);
        dialogInfoTv = (TextView) dialogView.findViewById(R.id.dialog_pay_infor_tv);
        dialogPriceTv = (TextView) dialogView.findViewById(R.id.dialog_pay_price_tv);
        dialogMethodTv = (TextView) dialogView.findViewById(R.id.dialog_pay_method_tv);
        dialogSubTv = (TextView) dialogView.findViewById(R.id.dialog_pay_sub_tv);
        orderCheckRl = (RelativeLayout) findViewById(R.id.order_check_rl);
        paySuccessLl = (LinearLayout) findViewById(R.id.pay_success_ll);
        payFailLl = (LinearLayout) findViewById(R.id.pay_fail_ll);
        payFailTv = (TextView) findViewById(R.id.pay_fail_tv);
        paySucPriceTv = (TextView) findViewById(R.id.pay_suc_price_tv);
    }

    @Override
    protected void initListeners() {
        // All channel rows share one listener that dispatches on the view id.
        vhkdRl.setOnClickListener(clickListener);
        paypalRl.setOnClickListener(clickListener);
        alipayRl.setOnClickListener(clickListener);
        offlineRl.setOnClickListener(clickListener);
        orderServiceRl.setOnClickListener(clickListener);
        orderCheckRl.setOnClickListener(clickListener);
        wxpayRl.setOnClickListener(clickListener);
    }

    @Override
    public void initData() {
        setTitleRes(R.string.select_pay);
        // The registration is needed so onEventGetWXPayResult receives the WeChat outcome;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreateHook(Bundle savedInstanceState) {
        // On a fresh start bill_sn comes from the launching Intent. After recreation only billSn
        // is restored from the Bundle, so the price data has to be requested again.
        if (savedInstanceState == null) {
            loadBillSnFromIntent();
        } else {
            billSn = savedInstanceState.getString(KEY_LOCAL_BILL);
            LogUtils.log("TAT", "复活吧，我的勇士");
            LogUtils.log("TOT", "bill_sn=" + billSn);
            // 同时再次请求数据
            fetchPayPrice();
        }
    }

    // 意外退出时，保存数据
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only billSn is written. payPriceInfo, payAmount and the Braintree state are rebuilt or
        // re-entered after recreation.
        super.onSaveInstanceState(outState);
        LogUtils.log("TOT", "意外退出时，保存数据");
        outState.putString(KEY_LOCAL_BILL, billSn);
    }

    // 从启动的 Intent 中读取订单号并请求数据
    private void loadBillSnFromIntent() {
        // A missing "bill_sn" extra leaves billSn null, and the price request is still sent with
        // it.
        billSn = getIntent().getStringExtra("bill_sn");
        LogUtils.log("TOT", "bill_sn=" + billSn);
        fetchPayPrice();
    }

    @Override
    protected void initOther() {
    }

    private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Undoes the 0.5 dimming from showPayDialog however the popup closes: the close icon,
            // an outside touch, or a dismiss after a successful submit.
            setWindowAlpha(1.0f);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.pay_vhkd_rl) {
                // VHKD goes through submitPayment with server pay_method "4".
                selectedMethod = 1;
                showPayDialog(selectedMethod);
            } else if (id == R.id.pay_paypal_rl) {
                selectedMethod = 2;
                // Mode 0 asks the server for a Braintree authorization so braintreeFragment exists
                // by the time submitPayment("5") reaches startPayPal. If that reply has not
                // arrived yet, startPayPal does nothing.
                submitNonce(null, 0);
                showPayDialog(selectedMethod);
            } else if (id == R.id.order_service_rl) {
                startChat(0);
            } else if (id == R.id.pay_alipay_rl) {// 支付宝
                selectedMethod = 3;
                showPayDialog(selectedMethod);
            } else if (id == R.id.pay_offline_rl) {// 线下支付
                // The offline channel opens its own screen instead of the popup; its answer
                // arrives in onActivityResult under REQUEST_CODE_OFFLINE.
                GoodsNavigator.startOfflinePay(R.string.go_back, SelectPayActivity.this, billSn, REQUEST_CODE_OFFLINE);
            } else if (id == R.id.pay_wxpay_rl) {// 微信支付
                selectedMethod = 4;
                showPayDialog(selectedMethod);
            }
        }
    };

    private void showPayDialog(final int payMethod) {
        // The amount to pay is not known before the price request has answered.
        if (payPriceInfo == null) {
            return;
        }
        // A new full-screen PopupWindow wraps the same dialogView each time, so the listeners
        // below are bound again on every opening.
        payPopup = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        payPopup.setAnimationStyle(R.style.AnimBottom);
        payPopup.setTouchable(true);

        // Outside touch plus focusable lets the EditText take the keyboard and lets a tap outside
        // the content close the popup.
        payPopup.setOutsideTouchable(true);
        payPopup.setFocusable(true);
        // 点击·其他地方消失·的关键步骤
        payPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        payPopup.setOnDismissListener(onDismissListener);

        dialogView.findViewById(R.id.dialog_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payPopup.dismiss();
            }
        });

        // 监听输入框
        dialogInputEt.addTextChangedListener(amountWatcher);

        // Only the label changes per method; the actual action is chosen in the submit listener
        // below.
        if (payMethod == 1) {
            dialogMethodTv.setText("VHKD");
        } else if (payMethod == 2) {
            dialogMethodTv.setText("PayPal");
        } else if (payMethod == 3) {// 调起支付宝支付
            dialogMethodTv.setText("支付宝");
        } else if (payMethod == 4) {
            dialogMethodTv.setText("微信支付");
        }
        // 需要支付的金额
        dialogSurePriceTv.setText(payPriceInfo.getOrder_info().getUnpaid_money());
        // These three texts come straight from the fetched order_info, which the null check above
        // guarantees is loaded.
        dialogInfoTv.setText(payPriceInfo.getOrder_info().getTitle());
        dialogPriceTv.setText(payPriceInfo.getOrder_info().getPrice());
        // The hint follows the same split as amountWatcher: stage "11" shows "￥ 0", any other
        // stage shows pay_input_tip2.
        if ("11".equals(orderStage)) {
            dialogInputEt.setHint("￥ 0");
        } else {
            dialogInputEt.setHint(R.string.pay_input_tip2);
        }

        // payMethod is captured as a final value, so the button of each popup acts on the method
        // it was opened for. Methods 1 and 2 go through submitPayment with codes "4" and "5"; 3
        // and 4 go to startAlipay and startWeChat.
        dialogSubTv.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (payMethod == 1) {
                    submitPayment("4");
                } else if (payMethod == 2) {
                    submitPayment("5");
                } else if (payMethod == 3) {// 调起支付宝支付
                    startAlipay();
                } else if (payMethod == 4) {
                    startWeChat();
                }
            }
        });
        // 全屏背景变黑
        setWindowAlpha(0.5f);
        // The popup sits at the bottom centre over contain_main; the dimming is applied just
        // before it appears.
        payPopup.showAtLocation((View) findViewById(R.id.contain_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The keyboard is toggled only after the popup has been shown, via the delayed runnable.
        showKeyboardDelayed();
    }

    // 支付金额输入监听
    private TextWatcher amountWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only the submit button's state is decided here; the upper limit against
            // maxUnpaidAmount is checked when the button is pressed.
            if (s.length() > 0) {
                double inputTemp = Double.parseDouble(dialogInputEt.getText().toString().trim());
                // 两种状态判断
                if ("11".equals(orderStage)) {
                    if (inputTemp > 0) {
                        dialogSubTv.setEnabled(true);
                        dialogSubTv.setBackgroundResource(R.color.order_red);
                    } else {
                        dialogSubTv.setEnabled(false);
                        dialogSubTv.setBackgroundResource(R.color.view_bg_color);
                    }
                } else {
                    // For other stages the minimum is 1: "0.5" leaves the button disabled, while
                    // "1" or "1.5" enables it.
                    if (inputTemp >= 1) {// 最小支付金额为1
                        dialogSubTv.setEnabled(true);
                        dialogSubTv.setBackgroundResource(R.color.order_red);
                    } else {
                        dialogSubTv.setEnabled(false);
                        dialogSubTv.setBackgroundResource(R.color.view_bg_color);
                    }
                }
            } else {
                // Clearing the field always disables the button again and restores the grey
                // background.
                dialogSubTv.setEnabled(false);
                dialogSubTv.setBackgroundResource(R.color.view_bg_color);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void showKeyboardDelayed() {
        // The 500 ms delay gives the popup time to appear and focus the input before the keyboard
        // is toggled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the current keyboard state, so it shows the keyboard when
                // it is hidden.
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }

    /**
     * 设置窗口阴影
     *
     * @param bgAlpha 窗口透明度
     */
    public void setWindowAlpha(float bgAlpha) {
        // showPayDialog passes 0.5 and the dismiss listener passes 1.0. Exactly 1 clears
        // FLAG_DIM_BEHIND, and any other value adds it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1f) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three request codes are handled; results for any other code are ignored.
        if (requestCode == REQUEST_DROP_IN) {
            if (resultCode == RESULT_OK) {
                // The drop-in result is read but only logged; this branch never finishes the
                // screen.
                DropInResult result = data.getParcelableExtra(
                        "com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
                LogUtils.log("TOT", "####### RESULT_OK");
            } else if (resultCode == RESULT_CANCELED) {
                LogUtils.log("TOT", "###### RESULT_CANCELED");
            } else {
                Exception error = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
                LogUtils.log("TOT", "###### Exception=" + error.toString());
            }
        } else if (requestCode == REQUEST_CODE_BILL_PAY) {
            // A successful bill payment returns bill_sn and the entered amount with result true
            // and paypal false.
            if (resultCode == RESULT_OK) {

                LogUtils.log("TOT", "select-pay-bill_sn=" + billSn);
                Intent intent = new Intent();
                intent.putExtra("bill_sn", billSn);
                intent.putExtra("amount", payAmount);
                intent.putExtra("result", true);
                intent.putExtra("paypal", false);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (requestCode == REQUEST_CODE_OFFLINE) {// 线下支付返回
            // The screen closes only when the offline screen reports topaid true; that flag alone
            // is forwarded, and otherwise the user stays here to pick another method.
            if (resultCode == RESULT_OK && data != null) {
                boolean flag = data.getBooleanExtra("topaid", false);
                if (flag) {
                    Intent intent = new Intent();
                    intent.putExtra("topaid", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    // 判断是否有可处理该 Intent 的应用
    public boolean isIntentResolvable(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY limits the match to activities that accept CATEGORY_DEFAULT, which
        // implicit startActivity calls require. The method returns true when at least one such
        // activity exists.
        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if(resolveInfo.size() > 0){
            LogUtils.log("TOT","resolveInfo.size()= " + resolveInfo.size());
            return true;
        }
        return false;
    }

    private void showPriceInfo(PayPriceBean bean) {
        // The unpaid money text is shown unchanged. maxUnpaidAmount is an int derived from the
        // same text by StringUtils.parseDigitsToInt and is used as the upper limit in all three
        // submit paths.
        payUsTv.setText(bean.getOrder_info().getUnpaid_money());
        orderStage = bean.getOrder_info().getOrder_stage();
        maxUnpaidAmount = StringUtils.parseDigitsToInt(bean.getOrder_info().getUnpaid_money());
    }

    private void fetchPayPrice() {
        // The request carries only bill_sn. Loading is shown in onStart and hidden in onFinish,
        // which runs whether the request succeeds or fails.
        Request request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.orderSurplusPriceUrl, 0);
        request.add("bill_sn", billSn);
        sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                showLoading();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.log("TOT", "获取该订单数据、response= " + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    String errcode = jsonObject.get("errcode").toString();
                    // Only errcode "0" fills payPriceInfo. Any other code, a JSON error or a
                    // network failure leaves it null, so the channel popups will not open.
                    if ("0".equals(errcode)) {
                        Gson gson = new Gson();
                        payPriceInfo = gson.fromJson(jsonObject.get("data").toString(), PayPriceBean.class);
                        showPriceInfo(payPriceInfo);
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
                hideLoadingDialog();
            }
        });
    }

    // 开始支付，请求进行支付的网络接口
    private void submitPayment(final String payMethod) {
        try {
            payAmount = dialogInputEt.getText().toString().trim();
            // Validation runs in this order. An empty field shows cur_price_null. An amount above
            // maxUnpaidAmount (for example 250 against 200) shows cur_price_error and clears both
            // the field and payAmount. Only otherwise is the request sent.
            if (StringUtil.isEmpty((CharSequence) payAmount)) {
                showToastRes(R.string.cur_price_null);
            } else if ((StringUtil.isEmpty((CharSequence) payAmount) ? 0 : Double.parseDouble(payAmount)) > maxUnpaidAmount) {
                showToastRes(R.string.cur_price_error);
                dialogInputEt.setText("");
                payAmount = "";
            } else {
                Request request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.paymentPayUrl, 0);
                request.add("pay_money", payAmount);
                request.add("bill_sn", billSn);
                request.add("pay_method", payMethod);
                sendRequest(0, request, new OnResponseListener<String>() {
                    @Override
                    public void onStart(int what) {
                        showLoading();
                    }

                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        LogUtils.log("TAT", "开始支付、response= " + response.get());
                        try {
                            JSONObject jsonObject = new JSONObject(response.get().toString());
                            String errcode = jsonObject.get("errcode").toString();
                            if ("0".equals(errcode)) {
                                JSONObject dataObject = (JSONObject) jsonObject.get("data");
                                Gson gson = new Gson();
                                // With code "4" the data object becomes the IDCW request
                                // parameters, which are kept in idcwPayParam because
                                // showPaymentCheckDialog later reads trans_id from them.
                                if ("4".equals(payMethod)) {
                                    idcwPayParam = gson.fromJson(dataObject.toString(), IdcwPayReqParam.class);
                                    if (idcwPayParam != null) {
                                        launchIdcwPay(idcwPayParam);
                                    }
                                } else if ("5".equals(payMethod)) {
                                    // With code "5" the data is kept in payPalBean; submitNonce
                                    // mode 1 sends its fields once Braintree returns a nonce.
                                    payPalBean = gson.fromJson(dataObject.toString(), PayPalBean.class);
                                    startPayPal();
                                }

                                // The popup closes on any errcode "0" response, after the wallet
                                // hand-off has begun.
                                payPopup.dismiss();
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
                        hideLoadingDialog();
                    }
                });


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 启动 IDCW 钱包支付
    private void launchIdcwPay(final IdcwPayReqParam idcwPayParam) {
        Intent intent = new Intent("android.intent.action.VIEW");
        Gson gson = new Gson();
        String payInfoJsonStr = gson.toJson(idcwPayParam);// 转成json字符串
        String payUri = "idcwwallet://idcwpay?data=" + new String(Base64.encode(payInfoJsonStr.getBytes(), Base64.DEFAULT), Charset.defaultCharset()) + "&appId=YOUR_IDCW_APP_ID";
        intent.setData(Uri.parse(payUri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The wallet is opened only if some app can handle the URI; otherwise the user sees
        // not_install and the popup stays open.
        if (isIntentResolvable(this, intent)) {
            payPopup.dismiss();// 隐藏支付弹窗
            // The confirmation dialog is shown before the wallet starts, so it is already waiting
            // when the user comes back to this screen.
            showPaymentCheckDialog();
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.not_install,Toast.LENGTH_SHORT).show();
        }

    }

    private void startPayPal() {
        // Needs the fragment created by submitNonce mode 0; without it the tap ends silently after
        // the popup closes.
        if (braintreeFragment != null) {
            // The one-time payment uses payAmount as entered, with intent "authorize". The
            // resulting nonce is delivered to onPaymentMethodNonceCreated because this activity
            // implements the listener.
            PayPalRequest request = new PayPalRequest(payAmount).intent("authorize");
            com.braintreepayments.api.PayPal.requestOneTimePayment(braintreeFragment, request);
        }
    }

    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        // This is the second PayPal step: the nonce goes to the server together with the
        // payPalBean fields in submitNonce mode 1.
        String nonce = paymentMethodNonce.getNonce();
        LogUtils.log("TOT", "nonce received");
        // 获取信息后发送至后台进行支付
        submitNonce(nonce, 1);
    }

    /**
     * 发送通过 PayPal 获得的 nonce
     * @param nonce PayPal 返回的 nonce
     * @param mode 0 获取授权，1 提交支付
     */
    private void submitNonce(String nonce, final int mode) {
        // The same endpoint serves both modes, and mode is also passed to buildRequest. Mode 0
        // adds no parameters; mode 1 requires payPalBean, which is set in submitPayment("5").
        Request request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.paymentCheckoutUrl, mode);
        if (mode == 1) {
            request.add("sw_name", payPalBean.getSw_name());
            request.add("amount", payPalBean.getAmount());
            request.add("currency_code", payPalBean.getCurrency_code());
            request.add("custom", payPalBean.getCustom());
            request.add("invoice", payPalBean.getInvoice());
            request.add("business", payPalBean.getBusiness());
            request.add("bill_sn", billSn);
            request.add("payment_method_nonce", nonce);
        }
        sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                showLoading();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.log("TAT", "PayPal、response= " + response.get());
                if (mode == 0) {
                    // In mode 0 the whole response body is used as the Braintree authorization; it
                    // is not read as JSON.
                    braintreeToken = response.get().toString();
                    try {
                        braintreeFragment = BraintreeFragment.newInstance(SelectPayActivity.this, braintreeToken);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                } else if (mode == 1) {
                    // In mode 1 the screen finishes with RESULT_OK whatever the errcode. result_ok
                    // carries whether errcode was "0", and paypal is true. A JSON error leaves the
                    // screen open.
                    try {
                        JSONObject jsonObject = new JSONObject(response.get().toString());
                        String errcode = jsonObject.get("errcode").toString();
                        Intent intent = new Intent();
                        if ("0".equals(errcode)) {
                            intent.putExtra("result_ok", true);
                        } else {
                            intent.putExtra("result_ok", false);
                        }
                        intent.putExtra("paypal", true);
                        intent.putExtra("bill_sn", billSn);
                        intent.putExtra("amount", payAmount);
                        intent.putExtra("result", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {
                hideLoadingDialog();
            }
        });
    }

    // 返回前询问用户是否已经支付成功
    private void showPaymentCheckDialog() {
        // Shown after the IDCW wallet is launched. Cancel only closes the dialog.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(R.string.check_payment_results);
        builder.setNegativeButton(R.string.cancel, null);
        // Confirm returns result true with trans_id from idcwPayParam, which submitPayment("4")
        // set before the wallet was launched. The payment itself is not checked here.
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.putExtra("bill_sn", billSn);
                intent.putExtra("trans_id", idcwPayParam.getTrans_id());
                intent.putExtra("amount", payAmount);
                intent.putExtra("result", true);
                intent.putExtra("paypal", false);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        builder.create().show();
    }

    public void startAlipay() {// 开始支付宝付款
        // The same empty and maximum checks as submitPayment run before the order request, and a
        // parse error is caught by the outer catch.
        try {
            payAmount = dialogInputEt.getText().toString().trim();
            if (StringUtil.isEmpty((CharSequence) payAmount)) {
                showToastRes(R.string.cur_price_null);
            } else if ((StringUtil.isEmpty((CharSequence) payAmount) ? 0 : Double.parseDouble(payAmount)) > maxUnpaidAmount) {
                showToastRes(R.string.cur_price_error);
                dialogInputEt.setText("");
                payAmount = "";
            } else {
                // Alipay is requested with terminal "1" and pay_method "2". On errcode "0" the
                // data field is the order string handed to launchAlipay.
                Request request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.alipayAppUrl, 0);
                request.add("terminal", "1");
                request.add("bill_sn", billSn);
                request.add("money", payAmount);
                request.add("pay_method", "2");
                sendRequest(0, request, new OnResponseListener<String>() {
                    @Override
                    public void onStart(int what) {
                        showLoading();
                    }

                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        hideLoadingDialog();
                        LogUtils.log("TOT", "获取支付宝信息、response= " + response.get());
                        try {
                            JSONObject jsonObject = new JSONObject(response.get().toString());
                            String errcode = jsonObject.get("errcode").toString();
                            if ("0".equals(errcode)) {
                                LogUtils.log("TOT", "调起支付成功");
                                String payInfo = (String) jsonObject.get("data");
                                launchAlipay(payInfo);

                                // The popup closes once the order string has been handed off,
                                // while the Alipay call continues on its own thread.
                                payPopup.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        hideLoadingDialog();
                    }

                    @Override
                    public void onFinish(int what) {
                        hideLoadingDialog();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动去支付宝付款的页面
     */
    public void launchAlipay(final String payInfo) {
        // PayTask.payV2 blocks until Alipay returns, so it runs on a new thread. Its result map is
        // posted to resultHandler with what = 1 so the outcome is handled on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(SelectPayActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                resultHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage runs on the main looper and may call setResult and finish.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only resultStatus decides what happens; resultInfo is read but not passed
                    // on.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(SelectPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // A "9000" status closes the screen with result_ok true. The paypal extra
                        // is also true here, as in the WeChat path.
                        Intent intent = new Intent();
                        intent.putExtra("bill_sn", billSn);
                        intent.putExtra("amount", payAmount);
                        intent.putExtra("result", true);
                        intent.putExtra("paypal", true);
                        intent.putExtra("result_ok", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        //该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(SelectPayActivity.this, R.string.pay_fail, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    // 开始微信支付
    public void startWeChat() {
        try {
            // Uses the same amount checks as the other channels; the broad catch also covers parse
            // errors.
            payAmount = dialogInputEt.getText().toString().trim();
            if (StringUtil.isEmpty((CharSequence) payAmount)) {
                showToastRes(R.string.cur_price_null);
            } else if ((StringUtil.isEmpty((CharSequence) payAmount) ? 0 : Double.parseDouble(payAmount)) > maxUnpaidAmount) {
                showToastRes(R.string.cur_price_error);
                dialogInputEt.setText("");
                payAmount = "";
            } else {
                // WeChat is requested with terminal "1" and pay_method "3"; the data object is
                // mapped to WXPayInfor.
                Request request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.wechatPayUrl, 0);
                request.add("terminal", "1");
                request.add("bill_sn", billSn);
                request.add("money", payAmount);
                request.add("pay_method", "3");
                sendRequest(0, request, new OnResponseListener<String>() {
                    @Override
                    public void onStart(int what) {
                        showLoading();
                    }

                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        hideLoadingDialog();
                        LogUtils.log("TOT", "获取微信支付信息、response= " + response.get());
                        try {
                            JSONObject jsonObject = new JSONObject(response.get().toString());
                            String errcode = jsonObject.get("errcode").toString();
                            if ("0".equals(errcode)) {
                                LogUtils.log("TOT", "开始调用微信支付");
                                Gson gson = new Gson();
                                WXPayInfor wxPayInfo = gson.fromJson(jsonObject.get("data").toString(), WXPayInfor.class);
                                launchWeChat(wxPayInfo);

                                payPopup.dismiss();
                            }else {
                                // A non-zero errcode shows a busy message and leaves the popup
                                // open.
                                Toast.makeText(SelectPayActivity.this, "网络繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        hideLoadingDialog();
                    }

                    @Override
                    public void onFinish(int what) {
                        hideLoadingDialog();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void launchWeChat(final WXPayInfor info) {
        // A new IWXAPI is created and registered on every launch and stored in wxApi for the
        // runnable below.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // The install message appears only when WeChat reports itself not installed and its
        // supported API level is below PAY_SUPPORTED_SDK_INT; in every other case the request is
        // sent.
        if (!wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
            showToast("请先安装微信客户端！");
        } else {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // Every PayReq field comes from the server response except packageValue, which
                    // is fixed to "Sign=WXPay".
                    PayReq request = new PayReq();
                    request.appId = info.getAppid();
                    request.partnerId = info.getPartnerid();
                    request.prepayId = info.getPrepayid();
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = info.getNoncestr();
                    request.timeStamp = info.getTimestamp();
                    request.sign = info.getSign();
                    // sendReq gives no payment outcome here; this screen finishes only when a
                    // BooleanValue reaches onEventGetWXPayResult.
                    wxApi.sendReq(request);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    // 监听微信支付结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGetWXPayResult(BooleanValue value) {
        // ThreadMode.MAIN delivers this on the UI thread, so setResult and finish can run
        // directly. A false value is ignored and the screen stays open.
        if (value.getValue()) {
            Intent intent = new Intent();
            intent.putExtra("bill_sn", billSn);
            intent.putExtra("amount", payAmount);
            intent.putExtra("result", true);
            intent.putExtra("paypal", true);
            intent.putExtra("result_ok", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This balances the registration in initData; without it the bus would keep a reference to
        // the destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
