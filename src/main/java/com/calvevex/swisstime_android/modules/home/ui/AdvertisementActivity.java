/*
 * Opens a promotional web page from intent extras in a bridged WebView, and offers native controls
 * to share it and to contact customer service. initData reads url, title, pic and remark, loads
 * the page, builds the share payload and installs a URL interceptor that turns goods-detail links
 * into native goods screens. The listeners depend on earlier setup: initViews must bind sellButton
 * before initListeners uses it. shareBean stays null until initData runs, so a share tap before
 * then does nothing.
 */
package com.calvevex.swisstime_android.modules.home.ui;

import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.nanchen.compresshelper.StringUtil;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.common.ThrottledClickListener;
import com.calvevex.swisstime_android.bean.ShareBean;
import com.calvevex.swisstime_android.modules.watch.navigation.GoodsNavigator;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.StringUtils;
import com.calvevex.swisstime_android.widget.share.ShareDialog;

public class AdvertisementActivity extends BaseTitleActivity{

    private BridgeWebView webView;
    private RelativeLayout linkServiceLayout;
    private TextView sellButton;

    /**
     * Built once in initData from the same extras the page was loaded with; the share click checks
     * it for null.
     */
    private ShareBean shareBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advertisment;
    }

    @Override
    protected void initViews() {
        webView = (BridgeWebView) findViewById(R.id.webview);
        linkServiceLayout = (RelativeLayout) findViewById(R.id.link_service_rl);
        sellButton = (TextView) findViewById(R.id.sell_btn_tv);
    }

    @Override
    protected void initListeners() {

        setRightBtnListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (shareBean != null) {
                    new ShareDialog(AdvertisementActivity.this, shareBean, 0)
                            .buildDialog()
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true)
                            .show();
                }
            }
        });

        sellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChat(0);
            }
        });
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        String pic = getIntent().getStringExtra("pic");
        String remark = getIntent().getStringExtra("remark");

        setTitleText(title);
        webView.getSettings().setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version guard; older devices keep
        // the WebView default.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.loadUrl(url);

        shareBean = new ShareBean();
        shareBean.setUrl(url);
        shareBean.setTitle(title);
        shareBean.setShareImg(pic);
        // A missing or empty remark falls back to the page title for the share text.
        if (StringUtil.isEmpty(remark)) {
            shareBean.setContent(title);
        } else {
            shareBean.setContent(remark);
        }
        setRightBtnBg(R.mipmap.icon_share);

        // Page script calls this handler by name. The payload and callback are ignored, and it
        // opens chat 0, the same as the sell button.
        webView.registerHandler("concatCustomerAndroid", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                startChat(0);
            }
        });

        /**
         * 商品详情链接跳转到原生商品详情页
         */
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!StringUtil.isEmpty(url)) {
                    // Example: .../like/detail?gid=123&from=ad yields gid 123, because the text
                    // after the marker is cut at the first & or #. The load is consumed even when
                    // gid comes out empty, so the web page itself never follows these links.
                    if (url.contains("like/detail?gid=")) {
                        String gid = "";
                        try {
                            gid = url.substring(url.indexOf("like/detail?gid=") + "like/detail?gid=".length(), url.length());
                            gid = gid.split("[&#]", -1)[0];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!StringUtil.isEmpty(gid)) {
                            GoodsNavigator.openGoodsDetail(R.string.go_back, AdvertisementActivity.this, gid, "");
                        }
                        return true;
                    } else if (url.contains("message")) {
                        return true;
                    }
                }
                // All other URLs keep the bridge client's default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // The customer-service bar is visible only for URLs that StringUtils.containsKefuMark
        // accepts.
        if (StringUtils.containsKefuMark(url)) {
            linkServiceLayout.setVisibility(View.VISIBLE);
        } else {
            linkServiceLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the WebView cache, including disk files, when the screen is destroyed.
        webView.clearCache(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
