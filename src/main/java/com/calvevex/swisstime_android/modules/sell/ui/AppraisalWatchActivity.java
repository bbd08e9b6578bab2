/*
 * Shows the watch appraisal screen: a header banner, an article rendered in a web view, a button
 * that opens the free-sale flow and buttons that start chat. initOther sends two requests with the
 * same what value 0; the banner result fills headImage and the article result fills webView, so
 * they may finish in either order. Server replies are JSON with an errcode field, where "0" means
 * data is present.
 */
package com.calvevex.swisstime_android.modules.sell.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.common.ThrottledClickListener;
import com.calvevex.swisstime_android.modules.home.bean.ArticleInfo;
import com.calvevex.swisstime_android.modules.home.bean.HomeBannerBean;
import com.calvevex.swisstime_android.modules.home.support.HomeNavigator;
import com.calvevex.swisstime_android.modules.sell.utils.SellNavigator;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.JsonResponseCallback;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.utils.ScreenUtils;
import com.calvevex.swisstime_android.utils.SessionUtils;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppraisalWatchActivity extends BaseTitleActivity {

    private BridgeWebView webView;
    private ArticleInfo articleInfo;
    private TextView chatText, sellText;
    private ImageView headImage;
    private boolean isLoading = false;
    /**
     * Replaced by each successful banner parse; only its first entry is displayed.
     */
    private List<HomeBannerBean> bannerList = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_watch_appraisal;
    }

    @Override
    protected void initViews() {
        headImage = findViewById(R.id.sell_nav_head_iv);
        chatText = findViewById(R.id.appraisal_kf_tv);
        sellText = findViewById(R.id.appraisal_sell_tv);
        webView = findViewById(R.id.frag_appraisal_webview);
    }

    @Override
    protected void initListeners() {
        sellText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sell flow on the free-sale tab, with go_back as the return label.
                SellNavigator.startWatchNav(R.string.go_back,AppraisalWatchActivity.this, SellNavigator.TYPE_FREE_SALE);
            }
        });
        chatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat button passes 2 and the toolbar icon passes 0; startChat is inherited.
                startChat(2);
            }
        });
    }

    @Override
    protected void initData() {
        // Wide params plus CENTER_CROP make the banner fill the width and cut off any overflow
        // instead of stretching.
        LinearLayout.LayoutParams params = ScreenUtils.createWideLayoutParams();
        headImage.setLayoutParams(params);
        headImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setTitleRes(R.string.need_title3_desc);
        setRight2BtnBgBigger(R.mipmap.icon_news);
        hideLeftButton();
        // ThrottledClickListener delivers taps through onThrottledClick.
        setRight2BtnListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                startChat(0);
            }
        });
    }



    @Override
    protected void initOther() {
        loadBanner();
        loadArticle();
    }
    //广告
    private void loadBanner() {
        // Asks the ad endpoint for the banner placed at ASSESSBANNER.
        Request request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.adUrl, 0);
        request.add("position", "ASSESSBANNER");
        // The empty onStart and onFinish mean the banner request shows no loading indicator; the
        // article request owns it.
        sendRequest(0, request, new JsonResponseCallback<String>(this) {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onFinish(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                LogUtils.log("TAT", "评估鉴定-Banner、response=" + response.get());
                JSONObject object = null;
                try {
                    object = new JSONObject(response.get().toString());
                    // "0" parses the data, "40211" hands the expired session to SessionUtils, and
                    // any other code is ignored.
                    String errcode = object.get("errcode").toString();
                    if ("0".equals(errcode)) {
                        String data = object.get("data").toString();
                        // An empty JSON array means no banner, so the header keeps its layout
                        // default.
                        if(!"[]".equals(data)){
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<HomeBannerBean>>() {
                            }.getType();
                            bannerList = gson.fromJson(data, listType);
                            if(bannerList.size()>0){
                                HomeNavigator.bindBanner(AppraisalWatchActivity.this, headImage, bannerList.get(0));
                            }
                        }
                    }else if ("40211".equals(errcode)) {
                        SessionUtils.onSessionExpired(AppraisalWatchActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        });
    }
    private void loadArticle() {
        // Fetches the article in category ASSESSMENT, whose details field holds HTML.
        Request request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.articleUrl, 0);
        request.add("category", "ASSESSMENT");
        // This request uses a plain callback. onStart shows the loading indicator and onFinish
        // hides it.
        sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                showLoading();
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                LogUtils.log("TAT", "鉴定评估协议信息、response=" + response.get());
                JSONObject object = null;
                try {
                    object = new JSONObject(response.get().toString());
                    String errcode = object.get("errcode").toString();
                    // Unlike the banner request, no session-expiry code is checked here, so every
                    // code other than "0" is ignored.
                    if ("0".equals(errcode)) {
                        String data = object.get("data").toString();
                        Gson gson = new Gson();
                        articleInfo = gson.fromJson(data, ArticleInfo.class);
                        // Details are loaded as UTF-8 HTML with no base for relative links; as
                        // given, so that a '#' or '%' in them is not read as URL syntax.
                        if (articleInfo != null) {
                            webView.loadDataWithBaseURL(null, articleInfo.getDetails(), "text/html", "UTF-8", null);
                        }
                    }
                } catch (JSONException e) {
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
