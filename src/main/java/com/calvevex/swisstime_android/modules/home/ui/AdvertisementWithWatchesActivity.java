/*
 * Shows a web page as a header row above a two-column grid of watches, for either a theme
 * recommendation or an activity passed in the INTENT_FLAG_OBJ extra. A RecommendBean supplies the
 * url, title and category code and selects the theme goods request. An ActivityInfoBean supplies
 * the url, title and acid and selects the activity goods request. initOther calls reload(true),
 * and each parsed response goes to appendGoods, which advances currentPage and refreshes the
 * header wrapper. goodsList, isRefresh and currentPage are shared across these steps.
 */
package com.calvevex.swisstime_android.modules.home.ui;

import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nanchen.compresshelper.StringUtil;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.common.ThrottledClickListener;
import com.calvevex.swisstime_android.bean.PagerBean;
import com.calvevex.swisstime_android.bean.ShareBean;
import com.calvevex.swisstime_android.modules.home.adapter.GoodsAdapter;
import com.calvevex.swisstime_android.modules.home.bean.ActivityInfoBean;
import com.calvevex.swisstime_android.modules.home.bean.RecommendBean;
import com.calvevex.swisstime_android.modules.watch.navigation.GoodsNavigator;
import com.calvevex.swisstime_android.modules.watch.bean.GoodsBean;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.utils.ScreenUtils;
import com.calvevex.swisstime_android.utils.StringUtils;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.calvevex.swisstime_android.widget.share.ShareDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementWithWatchesActivity extends BaseTitleActivity {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private RelativeLayout linkServiceLayout;
    private TextView sellButton;
    /**
     * Set only when the extra is a RecommendBean. Its presence makes reload use the theme list
     * request instead of the activity one.
     */
    private RecommendBean recommendBean;
    /**
     * Set only when the extra is an ActivityInfoBean; it supplies the acid for the activity goods
     * request.
     */
    private ActivityInfoBean activityInfo;

    private GoodsAdapter goodsAdapter;
    /**
     * Starts as this activity's own list but is replaced by goodsAdapter.getData() after each
     * append and each empty check. Later reads, such as click lookups, therefore see the adapter's
     * contents.
     */
    private List<GoodsBean> goodsList = new ArrayList<GoodsBean>();
    /**
     * Wraps goodsAdapter so the web page sits at position 0 of the grid.
     */
    private com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper headerAdapter;

    private View headerView;
    private BridgeWebView webView;

    /**
     * brandId and keyword are never reassigned in this class, so the theme request sends them as
     * empty strings.
     */
    private String brandId = "";
    private String categoryCode = "";
    private String keyword = "";
    private String activityId = "";
    /**
     * True when the next result should replace the list rather than extend it. reload writes it
     * and appendGoods reads it.
     */
    private boolean isRefresh = true;
    private final int firstPage = 1;
    /**
     * The 1-based page number the next request asks for; appendGoods increments it after every
     * appended page.
     */
    private int currentPage = firstPage;
    /**
     * Empty until an intent bean provides one. updateEmptyView treats a non-empty url as content
     * even when no goods are loaded.
     */
    private String url = "";
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advertisment_watch;
    }

    @Override
    protected void initViews() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.theme_listview);
        emptyView = findViewById(R.id.no_data_lay);
        linkServiceLayout = (RelativeLayout) findViewById(R.id.link_service_rl);
        sellButton = (TextView) findViewById(R.id.sell_btn_tv);
        // Inflated without a parent because it is handed to the header wrapper later. The WebView
        // therefore has to be looked up inside headerView, not in the activity layout.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_advertisment, null);
        webView = (BridgeWebView) headerView.findViewById(R.id.webview);
    }

    @Override
    protected void initListeners() {
        setRightBtnListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Each non-null bean opens its own dialog. The recommendation path shares
                // share_url rather than the url loaded in the page, and uses the title when remark
                // is empty.
                if (recommendBean != null) {
                    ShareBean shareBean = new ShareBean();
                    shareBean.setUrl(recommendBean.getShare_url());
                    shareBean.setTitle(recommendBean.getTitle());
                    shareBean.setShareImg(recommendBean.getFile_pic());
                    if (StringUtil.isEmpty(recommendBean.getRemark())) {
                        shareBean.setContent(recommendBean.getTitle());
                    } else {
                        shareBean.setContent(recommendBean.getRemark());
                    }
                    new ShareDialog(AdvertisementWithWatchesActivity.this, shareBean, 0)
                            .buildDialog()
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true)
                            .show();
                }

                // The activity path shares the loaded url, with tag as the text and the title as
                // fallback.
                if (activityInfo != null) {
                    ShareBean shareBean = new ShareBean();
                    shareBean.setUrl(activityInfo.getUrl());
                    shareBean.setTitle(activityInfo.getTitle());
                    shareBean.setShareImg(activityInfo.getCover_pic());
                    if (StringUtil.isEmpty(activityInfo.getTag())) {
                        shareBean.setContent(activityInfo.getTitle());
                    } else {
                        shareBean.setContent(activityInfo.getTag());
                    }
                    new ShareDialog(AdvertisementWithWatchesActivity.this, shareBean, 0)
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

        setRightBtnBg(R.mipmap.icon_share);

        // If the extra is neither bean type, url stays empty and title stays null. The page then
        // loads an empty URL, the title text is left unchanged, and reload later requests activity
        // goods with an empty acid.
        if (getIntent().getSerializableExtra("INTENT_FLAG_OBJ") != null) {
            if (getIntent().getSerializableExtra("INTENT_FLAG_OBJ") instanceof RecommendBean) {
                recommendBean = (RecommendBean) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
                if (recommendBean != null) {
                    url = recommendBean.getUrl();
                    title = recommendBean.getName();
                    categoryCode = recommendBean.getCode();
                }
            }

            if (getIntent().getSerializableExtra("INTENT_FLAG_OBJ") instanceof ActivityInfoBean) {
                activityInfo = (ActivityInfoBean) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
                if (activityInfo != null) {
                    url = activityInfo.getUrl();
                    title = activityInfo.getTitle();
                    activityId = activityInfo.getAcid();
                }
            }
        }

        if (!StringUtil.isEmpty(title)) {
            setTitleText(title);
        }
        webView.getSettings().setDomStorageEnabled(true);
        // setMixedContentMode is available only from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.loadUrl(url);

        // Page script calls this handler by name to open chat 0; its payload is ignored.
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
                    // Example: ...like/detail?gid=88#top gives gid 88, the remainder after the
                    // marker cut at the first & or #. The link is consumed even if gid is empty,
                    // so the page never follows it itself.
                    if (url.contains("like/detail?gid=")) {
                        String gid = "";
                        try {
                            gid = url.substring(url.indexOf("like/detail?gid=") + "like/detail?gid=".length(), url.length());
                            gid = gid.split("[&#]", -1)[0];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!StringUtil.isEmpty(gid)) {
                            GoodsNavigator.openGoodsDetail(R.string.go_back, AdvertisementWithWatchesActivity.this, gid, "");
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

        // The customer-service bar is visible only when StringUtils.containsKefuMark accepts the
        // page url.
        if (StringUtils.containsKefuMark(url)) {
            linkServiceLayout.setVisibility(View.VISIBLE);
        } else {
            linkServiceLayout.setVisibility(View.GONE);
        }

        refreshLayout.setRefreshFooter(new BallPulseFooter(this));
        // 设置 Footer 为 球脉冲
        refreshLayout.setEnableLoadmore(false);
        // With both pull gestures off, the grid only receives the page requested from initOther.
        refreshLayout.setEnableRefresh(false);
        // The column width is passed to the adapter to size each cell in the two-column grid.
        int columnWidth = ScreenUtils.getColumnWidth();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        goodsAdapter = new GoodsAdapter(this, goodsList, columnWidth);
        goodsAdapter.setSelectListener(goodsClickListener);
        goodsAdapter.setCollectListener(collectListener);
        headerAdapter = new com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper(goodsAdapter);
        // The header is added before the wrapper is set on the RecyclerView, so the first layout
        // already shows the web page as row 0.
        headerAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(headerAdapter);
        headerAdapter.notifyDataSetChanged();
    }

    /**
     * Runs the first fetch. It relies on initData having filled recommendBean, categoryCode and
     * activityId and having built both adapters, because the response path uses goodsAdapter and
     * headerAdapter.
     */
    @Override
    protected void initOther() {
        /*
         * 获取数据
         * */
        reload(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the WebView cache, including disk files.
        webView.clearCache(true);
    }

    /*商品点击监听*/
    private GoodsAdapter.OnGoodsSelectListener goodsClickListener = new GoodsAdapter.OnGoodsSelectListener() {
        @Override
        public void onSelect(int position) {
            // The position indexes goodsList directly. An out-of-range index is caught and logged
            // instead of crashing the click.
            try {
                LogUtils.debug("TOT", "选择名表=" + position);
                GoodsBean bean = goodsList.get(position);
                /*根据里面的gid等跳转到商品详情页面*/
                GoodsNavigator.openGoodsDetail(R.string.go_back, AdvertisementWithWatchesActivity.this, bean.getGid(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };



    /*收藏点击监听*/
    private GoodsAdapter.OnGoodsCollectListener collectListener = new GoodsAdapter.OnGoodsCollectListener() {
        @Override
        public void onCollect(View view, int position) {

        }
    };

    /**
     * Only a refresh resets currentPage to 1; otherwise the stored next page is requested. The
     * request is chosen by whether recommendBean is set, so an activity bean and a missing bean
     * both lead to requestActivityGoods.
     */
    private void reload(final boolean isRefresh) {
        this.isRefresh = isRefresh;
        if (this.isRefresh) {
            currentPage = firstPage;
        }
        if (recommendBean != null) {
            requestThemeGoods();
        } else {
            requestActivityGoods();
        }
    }

    /**
     * Requests one page of 30 goods for activityId at currentPage. onStart shows the loading
     * indicator and onFinish hides it.
     */
    private void requestActivityGoods() {
        com.yanzhenjie.nohttp.rest.Request request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.activityGoodsUrl, 0);
        request.add("acid", activityId);
        request.add("p", currentPage);
        request.add("rows", 30);
        sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                showLoading();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.debug("TAT", "活动商品列表、response=" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get().toString());
                    String errorCode = object.get("errcode").toString();
                    // errcode 0 with a non-empty array appends the parsed goods and page info. An
                    // empty array leaves the current list untouched, even on a refresh.
                    if ("0".equals(errorCode)) {
                        String data = object.get("data").toString();
                        if (!"[]".equals(data)) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<GoodsBean>>() {
                            }.getType();
                            List<GoodsBean> items = new ArrayList<GoodsBean>();
                            items = gson.fromJson(data, type);
                            PagerBean pager = gson.fromJson(object.get("page").toString(), PagerBean.class);
                            appendGoods(items, pager);
                        }
                    } else if ("40100".equals(errorCode)) {
                        goodsList.clear();
                        goodsAdapter.clear();
                        goodsAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after every success callback, even after a parse error, so the
                    // placeholder matches the adapter.
                    updateEmptyView();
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

    /**
     * Same flow as requestActivityGoods but against the watch list endpoint. It filters by
     * categoryCode, also sends keyword and brandId, and asks for 30 rows per page.
     */
    private void requestThemeGoods() {
        com.yanzhenjie.nohttp.rest.Request request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.watchListUrl, 0);
        request.add("category_code", categoryCode);
        request.add("title", keyword);
        request.add("p", currentPage);
        request.add("rows", 30);
        request.add("brand_id", brandId);
        sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                showLoading();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.debug("TAT", "商品列表、response=" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get().toString());
                    String errorCode = object.get("errcode").toString();
                    // Result handling matches the activity request: append on errcode 0 with data,
                    // clear on 40100, otherwise nothing.
                    if ("0".equals(errorCode)) {
                        String data = object.get("data").toString();
                        if (!"[]".equals(data)) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<GoodsBean>>() {
                            }.getType();
                            List<GoodsBean> items = new ArrayList<GoodsBean>();
                            items = gson.fromJson(data, type);
                            PagerBean pager = gson.fromJson(object.get("page").toString(), PagerBean.class);
                            appendGoods(items, pager);
                        }
                    } else if ("40100".equals(errorCode)) {
                        goodsList.clear();
                        goodsAdapter.clear();
                        goodsAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    updateEmptyView();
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

    /*无数据时显示空布局*/
    public void updateEmptyView() {
        // Re-reads the adapter's data first so the size check matches what the grid shows. The
        // placeholder appears only when there are no goods and no url, so it stays hidden whenever
        // a page url was given.
        goodsList = goodsAdapter.getData();
        if (goodsList.size() <= 0 && StringUtil.isEmpty(url)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * On a refresh the adapter is cleared before the new items are added; otherwise items
     * accumulate. Example: currentPage 1 with total_pages 1 disables load-more and leaves
     * currentPage at 2. With total_pages 3, load-more is untouched and the next request would ask
     * for page 2.
     */
    private void appendGoods(List<GoodsBean> list, PagerBean pager) {
        if (isRefresh) {
            goodsAdapter.clear();
        }
        goodsAdapter.appendData(list);
        int maxPage = pager.getTotal_pages();
        // Only an exact match turns off load-more here, so a total_pages of 0 never disables it.
        if (currentPage == maxPage) {
            refreshLayout.setEnableLoadmore(false);
        }
        currentPage = currentPage + 1;
        goodsList = goodsAdapter.getData();
        // Notifies the wrapper, because the wrapper is the adapter the RecyclerView observes.
        headerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
