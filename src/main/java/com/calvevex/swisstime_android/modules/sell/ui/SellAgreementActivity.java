/*
 * Shows the platform's sale agreement: it sets the title, fetches the article in category
 * AGREEMENTFORSALE and renders its HTML details in a web view. A loading indicator covers the
 * request from onStart until onFinish, which runs after either success or failure.
 */
package com.calvevex.swisstime_android.modules.sell.ui;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.nanchen.compresshelper.StringUtil;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.home.bean.ArticleInfo;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SellAgreementActivity extends BaseTitleActivity {

    private BridgeWebView webView;
    private ArticleInfo articleInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sell_agreement;
    }

    @Override
    protected void initViews() {
        webView = findViewById(R.id.sell_webview);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        setTitleText(getString(R.string.sell_info_agree_title));

    }

    @Override
    protected void initOther() {
        loadAgreement();
    }

    /**
     * Sends one request; the page stays blank when the call fails, the JSON is malformed or
     * errcode is not "0".
     */
    private void loadAgreement() {

        Request request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.articleUrl, 0);
        request.add("category", "AGREEMENTFORSALE");
        sendRequest(0, request, new OnResponseListener<String>() {
            // onStart shows the loading indicator and onFinish hides it.
            @Override
            public void onStart(int what) {
                showLoading();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.log("TAT", "平台销售协议信息、response=" + response.get());
                JSONObject object = null;
                try {
                    object = new JSONObject(response.get().toString());
                    String errcode = object.get("errcode").toString();
                    // Only errcode "0" is parsed; any other code leaves the web view empty.
                    if ("0".equals(errcode)) {
                        String data = object.get("data").toString();
                        Gson gson = new Gson();
                        articleInfo = gson.fromJson(data, ArticleInfo.class);
                        // Skips loading when details are null or empty, so the web view keeps its
                        // blank page.
                        if (articleInfo != null && !StringUtil.isEmpty(articleInfo.getDetails())) {
                            // The charset travels in the MIME type, and a null encoding means the
                            // data is not read as base64.
                            webView.loadData(articleInfo.getDetails(), "text/html;charset=UTF-8", null);
                        }
                    }
                } catch (JSONException e) {
                    // A missing errcode or data key also throws JSONException from JSONObject.get
                    // and ends up here.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish(int what) {
                hideLoadingDialog();
            }
        });
    }
}
