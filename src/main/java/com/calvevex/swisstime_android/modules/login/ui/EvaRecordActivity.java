/*
 * Shows one watch estimate, looked up by the "bill_sn" extra of the launching intent.
 * requestEstimateDetail sends that bill number to the server. When the JSON reply has errcode "0",
 * Gson turns its "data" object into an EstimateDetailBean. fillDetail then writes the brand,
 * remark, city, three sale prices, a report price range and a condition label with icon into the
 * bound views. The checkbox keeps the agreed flag in step with its state. The submit button reads
 * that flag to decide between startChat(2) and a toast, while the promise text opens another
 * screen through LoginNavigator.
 */
package com.calvevex.swisstime_android.modules.login.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.login.bean.EstimateDetailBean;
import com.calvevex.swisstime_android.modules.login.navigation.LoginNavigator;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaRecordActivity extends BaseTitleActivity {
    @BindView(R.id.eva_checkbox) CheckBox evaCheckbox;
    @BindView(R.id.eva_goods_brand_tv) TextView evaGoodsBrandTv;
    @BindView(R.id.eva_goods_remark_tv) TextView evaGoodsRemarkTv;
    @BindView(R.id.eva_goods_address_tv) TextView evaGoodsAddressTv;
    @BindView(R.id.eva_high_price_tv) TextView evaHighPriceTv;
    @BindView(R.id.eva_mid_price_tv) TextView evaMidPriceTv;
    @BindView(R.id.eva_low_price_tv) TextView evaLowPriceTv;
    @BindView(R.id.eva_price_section_tv) TextView priceSectionTv;
    @BindView(R.id.eva_watch_status_iv) ImageView watchStatusIv;
    @BindView(R.id.eva_watch_status_tv) TextView watchStatusTv;
    @BindView(R.id.eva_promise_tv) TextView evaPromiseTv;
    @BindView(R.id.eva_submit_tv) Button evaSubmitTv;

    /**
     * Sent as the "bill_sn" request parameter; it is overwritten from the intent extra, which
     * Android returns as null when the extra is absent.
     */
    private String billSn = "";

    // true when agreed、init as yes
    private boolean agreed = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evarecord;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        evaCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // agreed starts true whatever the checkbox's initial state in the layout is, and
                // changes only when the checked state changes.
                agreed = isChecked;
            }
        });
    }

    @Override
    protected void initData() {
        setTitleText("\u4f30\u4ef7\u8be6\u60c5");
        // requestEstimateDetail puts billSn into its request, so billSn has to be set before that
        // call.
        billSn = getIntent().getStringExtra("bill_sn");
    }

    @Override
    protected void initOther() {
        requestEstimateDetail();
    }

    /**
     * Both ids come through this one handler; any other view id matches no case and does nothing.
     */
    @OnClick({R.id.eva_promise_tv, R.id.eva_submit_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.eva_promise_tv:
                LoginNavigator.startPromise(R.string.go_back,EvaRecordActivity.this);
                break;
            case R.id.eva_submit_tv:
                // Submitting is gated on the agreed flag, so unchecking the box turns the button
                // into a toast.
                if (agreed) {
                    startChat(2);
                } else {
                    Toast.makeText(this, "\u8bf7\u9605\u8bfb\u5e76\u540c\u610f\u5e73\u53f0\u9500\u552e\u534f\u8bae", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 用bill_sn请求估价详情
     */
    private void requestEstimateDetail() {
        Request request = RequestBuilder.getInstance().buildRequest(EvaRecordActivity.this, ApiUrls.watchEstimateInfoUrl, 0);
        request.add("bill_sn", billSn);
        // Only onSucceed acts: a failed request, a non-"0" errcode or a JSON parse error leaves
        // every view at its layout default.
        sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.debug("TAT", "\u4f30\u4ef7\u8155\u8868\u8be6\u60c5\u3001response= " + response.get());
                try {
                    JSONObject object = new JSONObject(response.get().toString());
                    // errcode is compared through toString, so both a numeric 0 and the string "0"
                    // match; a missing "errcode" key throws JSONException, which is caught below.
                    if ("0".equals(object.get("errcode").toString())) {
                        String dataContent = object.get("data").toString();
                        Gson gson = new Gson();
                        EstimateDetailBean estimateDetailBean = gson.fromJson(dataContent, EstimateDetailBean.class);
                        fillDetail(estimateDetailBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }

            @Override
            public void onStart(int what) {
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * 填充估价详情
     */
    private void fillDetail(EstimateDetailBean estimateDetailBean) {
        evaGoodsBrandTv.setText(estimateDetailBean.getBrand_name());//品牌名称
        String remark = estimateDetailBean.getRemark();
        // A non-empty remark gets a trailing slash, e.g. "boxed" is shown as "boxed/"; an empty
        // remark leaves the view's existing text untouched.
        if (!"".equals(remark)) {
            evaGoodsRemarkTv.setText(remark + "/");
        }
        evaGoodsAddressTv.setText(estimateDetailBean.getCity_code());//城市名称
        evaHighPriceTv.setText(estimateDetailBean.getSale_price_l());//  高价
        evaMidPriceTv.setText(estimateDetailBean.getSale_price_m());//中间价
        evaLowPriceTv.setText(estimateDetailBean.getSale_price_s());//低价
        // The range reads low then high joined by a tilde, e.g. report_price_l "8000" and
        // report_price_h "9500" display as "8000~9500".
        priceSectionTv.setText(estimateDetailBean.getReport_price_l() + "~" + estimateDetailBean.getReport_price_h());

        // Levels "1", "2" and "3" each pick a label and a mipmap icon; any other value, including
        // null, changes neither view.
        String level = estimateDetailBean.getReport_level();
        if ("1".equals(level)) {
            watchStatusTv.setText("\u8868\u51b5\u4f18\u826f");
            // The resource id is wrapped as a Universal Image Loader drawable URI so ImageLoader
            // can display a local mipmap.
            String uri = ImageDownloader.Scheme.DRAWABLE.wrap("" + R.mipmap.est_good);
            ImageLoader.getInstance().displayImage(uri, watchStatusIv);
        } else if ("2".equals(level)) {
            watchStatusTv.setText("\u8868\u51b5\u826f\u597d");
            String uri = ImageDownloader.Scheme.DRAWABLE.wrap("" + R.mipmap.est_common);
            ImageLoader.getInstance().displayImage(uri, watchStatusIv);
        } else if ("3".equals(level)) {
            watchStatusTv.setText("\u8868\u51b5\u4e00\u822c");
            String uri = ImageDownloader.Scheme.DRAWABLE.wrap("" + R.mipmap.est_poor);
            ImageLoader.getInstance().displayImage(uri, watchStatusIv);
        }
    }

}
