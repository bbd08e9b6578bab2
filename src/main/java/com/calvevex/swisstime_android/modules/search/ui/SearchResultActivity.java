/*
 * Shows a paged two-column grid of watch goods for a search, category or brand, with a header
 * above the grid that can hold a brand intro WebView and a video player. Intent extras seed the
 * category, search text and brand. refreshBrandInfo either fetches brand detail or hides the
 * header, and both paths end in refreshLayout.autoRefresh, which starts the pull-down refresh
 * wired to refreshGoods and requestGoods. Each list request is built from the shared fields
 * currentPage, refreshing, orderCode and filter, and onGoodsLoaded either appends to or replaces
 * the adapter data and then advances the page. Filter screens return a FilterBean through
 * onActivityResult, sort choices come from a popup, and collect taps switch an item's collection
 * state through a server call.
 */
package com.calvevex.swisstime_android.modules.search.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nanchen.compresshelper.StringUtil;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.application.BaseApplication;
import com.calvevex.swisstime_android.bean.PagerBean;
import com.calvevex.swisstime_android.modules.home.adapter.GoodsAdapter;
import com.calvevex.swisstime_android.modules.home.adapter.GoodsAdapter.OnGoodsCollectListener;
import com.calvevex.swisstime_android.modules.home.adapter.GoodsAdapter.OnGoodsSelectListener;
import com.calvevex.swisstime_android.modules.home.bean.HomeBrandBean;
import com.calvevex.swisstime_android.modules.home.support.HomeNavigator;
import com.calvevex.swisstime_android.modules.search.adapter.BrandAdapter;
import com.calvevex.swisstime_android.modules.search.navigation.SearchNavigator;
import com.calvevex.swisstime_android.modules.search.bean.BrandDetailBean;
import com.calvevex.swisstime_android.modules.search.bean.FilterBean;
import com.calvevex.swisstime_android.modules.watch.navigation.GoodsNavigator;
import com.calvevex.swisstime_android.modules.watch.bean.GoodsBean;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.BaseNavigator;
import com.calvevex.swisstime_android.utils.LanguageProvider;
import com.calvevex.swisstime_android.utils.NetworkUtils;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.utils.ScreenUtils;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.calvevex.swisstime_android.widget.video.SampleCoverVideo;
import com.calvevex.swisstime_android.widget.video.listener.VideoStateCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends BaseTitleActivity {

    /**
     * 跳转至筛选界面
     */
    public static final int REQUEST_BRAND_FILTER = 0;
    /**
     * Request code for the filter screen opened from the filter bar. Unlike REQUEST_BRAND_FILTER,
     * a result other than OK for this code leaves the activity open.
     */
    public static final int REQUEST_FILTER = 1;

    //用于适配下拉刷新
    private RefreshLayout refreshLayout;
    //空数据页面
    private View noDataLayout;
    //网络异常页面
    private View noNetLayout;
    //名表列表
    private RecyclerView goodsRecyclerView;
    //筛选区域
    private LinearLayout filterLayout, sortLayout;
    //网络异常页面的刷新按钮
    private TextView networkRefreshTv;
    //需要加载不同布局，选用带头部的列表适配器
    private com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper headerAdapter;
    /**
     * Holds the goods data that the grid shows. goodsList is pointed at its getData() after loads,
     * so the click listeners index into the same list.
     */
    private GoodsAdapter goodsAdapter;
    //栏目名称
    private String themeName;
    //起始页码
    private final int firstPage = 1;
    //当前页码
    private int currentPage = 1;
    //用于标识下拉刷新动作
    private boolean refreshing = true;
    //排序布局
    private View dialogView;
    //排序列表
    private ListView sortListView;
    //排序popupWindow
    private PopupWindow sortPopup;
    //排序适配器
    private BrandAdapter sortAdapter;
    //排序选项列表
    private List<HomeBrandBean> sortList = new ArrayList<HomeBrandBean>();
    //商品List
    private List<GoodsBean> goodsList = new ArrayList<GoodsBean>();
    //栏目code
    private String categoryCode = "";
    //来源页面
    private int from;
    //搜索值
    private String title = "";
    //排列方式
    private String orderCode = "";
    //品牌id
    private String brandId = "";
    //品牌名称
    private String brandName = "";
    /**
     * Header row that is inflated once and added to headerAdapter, so it sits ahead of the goods
     * rows. It holds the result count, the brand video and the intro.
     */
    private View headView;
    //header布局标题
    private TextView resultTitleTv;
    //品牌详情
    private BrandDetailBean brandDetail;
    /**
     * Divider in the header. It is shown when the video or the intro is shown, and hidden when the
     * brand has neither.
     */
    private View splitView;
    //品牌介绍WebView
    private BridgeWebView introWebView;
    //品牌广告视频
    private SampleCoverVideo videoPlayer;
    //视频是否准备完毕
    private boolean videoPrepared;
    //是否暂停
    private boolean paused;
    //设备旋转工具类
    private OrientationUtils orientationUtils;
    private boolean pendingReload = false;
    private BaseApplication application;
    //筛选过后的对象
    private FilterBean filter;
    private int sortIndex = 0;
    /**
     * Read again from getBaseApp().getLoginState() on each collect tap, before choosing between
     * the collect request and the login prompt.
     */
    private boolean isLoggedIn = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initViews() {
        // The fields set here are later used by initData, the listeners and the callbacks, so they
        // must be assigned before those run.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        noDataLayout = findViewById(R.id.no_data_lay);
        noNetLayout = findViewById(R.id.no_net_lay);
        goodsRecyclerView = (RecyclerView) findViewById(R.id.home_listview);
        filterLayout = (LinearLayout) findViewById(R.id.search_filter_ll);
        sortLayout = (LinearLayout) findViewById(R.id.search_sort_ll);
        networkRefreshTv = (TextView) findViewById(R.id.network_refresh_tv);

        // Inflated with no parent because it is handed to headerAdapter instead of being attached
        // here.
        headView = LayoutInflater.from(this).inflate(R.layout.item_search_result_head, null);
        resultTitleTv = (TextView) headView.findViewById(R.id.search_result_title_tv);
        splitView = headView.findViewById(R.id.search_head_spilt);
        introWebView = (BridgeWebView) headView.findViewById(R.id.search_webview);
        //不使用缓存
        introWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        videoPlayer = (SampleCoverVideo) headView.findViewById(R.id.search_video);

        //排序布局
        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_list, null);
        // The sort ListView lives inside dialogView. showSortPopup wraps that same view in a new
        // PopupWindow each time the popup opens.
        sortListView = (ListView) dialogView.findViewById(R.id.dialog_list);
    }

    //行为监听器
    @Override
    protected void initListeners() {
        // Both bars share one listener, which switches on the id of the clicked view.
        filterLayout.setOnClickListener(filterClickListener);
        sortLayout.setOnClickListener(filterClickListener);
        //布局刷新相关接口监听
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Load-more is turned on again because onGoodsLoaded turns it off once the last
                // page has loaded.
                SearchResultActivity.this.refreshLayout.setEnableLoadmore(true);
                refreshGoods(true);
            }
        });
        //上拉加载
        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Loads currentPage, which onGoodsLoaded has already moved one past the last page
                // it loaded.
                refreshGoods(false);
            }
        });
        //手动刷新
        networkRefreshTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying from the no-network page reloads from page one.
                refreshGoods(true);
            }
        });
    }

    @Override
    protected void initData() {
        // from picks how the screen opens: 1 opens the filter screen at once, 2 opens the price
        // filter when both bounds are non-zero, and any other value goes straight to the list.
        from = getIntent().getIntExtra("from", 0);
        categoryCode = getIntent().getStringExtra("code");
        themeName = getIntent().getStringExtra("themeName");
        title = getIntent().getStringExtra("title");
        brandName = getIntent().getStringExtra("brandName");
        brandId = getIntent().getStringExtra("brand");
        if (!StringUtil.isEmpty(themeName)) {
            setTitleText(themeName);
        }

        // Either requests brand detail or hides the header. Both paths can end by starting the
        // first list load.
        refreshBrandInfo();

        // Both branches start their screen with REQUEST_BRAND_FILTER, and any result other than OK
        // for that code finishes this activity.
        if (from == 1) {
            SearchNavigator.openFilter(R.string.go_back, this, "", "", REQUEST_BRAND_FILTER);
        } else if (from == 2) {
            //军表分类跳转过来的
            if (getIntent().getLongExtra("min", 0) != 0 && getIntent().getLongExtra("max", 0) != 0) {
                HomeNavigator.openSearchFilter(R.string.go_back, this, getIntent().getLongExtra("min", 0), getIntent().getLongExtra("max", 0), REQUEST_BRAND_FILTER);
            }
        }
        // The item width comes from ScreenUtils and is passed to the adapter to size the
        // two-column cells.
        int itemWidth = ScreenUtils.getItemWidth();
        refreshLayout.setRefreshFooter(new BallPulseFooter(this));
        goodsRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        goodsAdapter = new GoodsAdapter(this, goodsList, itemWidth);
        goodsAdapter.setSelectListener(goodsClickListener);
        goodsAdapter.setCollectListener(goodsCollectListener);
        // Wraps the goods adapter so that headView takes the first adapter positions. Row changes
        // must therefore be offset by getHeadersCount().
        headerAdapter = new com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper(goodsAdapter);
        headerAdapter.addHeaderView(headView);
        goodsRecyclerView.setAdapter(headerAdapter);
        headerAdapter.notifyDataSetChanged();

        // sortPopup lists the sort options from LanguageProvider through sortAdapter.
        sortList = new LanguageProvider(this).getSortList();
        // sortList is replaced by the provider's list. The sort adapter and the sort click handler
        // both read this same list object.
        sortAdapter = new BrandAdapter(this, sortList);
        sortListView.setAdapter(sortAdapter);
    }

    @Override
    protected void initOther() {

    }

    /**
     * 加载商品列表
     */
    private void refreshGoods(boolean refresh) {
        //无网判断
        if (!NetworkUtils.isNetworkConnected()) {
            // With no network only the error page is shown. refreshing and currentPage keep their
            // values, and no request is sent.
            noNetLayout.setVisibility(View.VISIBLE);
        } else {
            noNetLayout.setVisibility(View.GONE);
            // Kept in a field because the response callbacks read it later, to decide whether to
            // clear the data and which spinner to finish.
            refreshing = refresh;
            // A reload from the first page (pull-down, sort or manual retry) resets the page number
            // and lets load-more run again. A load-more keeps currentPage as the last successful
            // load left it.
            if (refreshing) {
                currentPage = firstPage;
                refreshLayout.setEnableLoadmore(true);
            }
            requestGoods();
        }
    }

    /**
     * Merges one page into the adapter and advances paging. It is called only from the list
     * response, when the data array is not empty.
     */
    private void onGoodsLoaded(List<GoodsBean> result, PagerBean page) {
        //如果是下拉刷新，清除之前保存的数据
        if (refreshing) {
            goodsAdapter.clear();
        }
        goodsAdapter.appendData(result);
        // Without page data this page is taken as the last one.
        int pageCount = page != null ? page.getTotal_pages() : currentPage;
        //自动加载到最后一页，完毕
        if (currentPage == pageCount) {
            refreshLayout.setEnableLoadmore(false);
        }
        //页码标记+1
        currentPage++;
        // Keeps goodsList pointing at the adapter data, so position lookups in the click listeners
        // match the grid.
        goodsList = goodsAdapter.getData();
        // Notifies the wrapper rather than goodsAdapter, because the RecyclerView is bound to
        // headerAdapter.
        headerAdapter.notifyDataSetChanged();
    }

    /**
     * 商品列表、网络请求
     */
    private void requestGoods() {

        // Each request sends every current query field, so category, search text, page, brand and
        // sort order all come from fields set before the call. The values are sent as they stand.
        com.yanzhenjie.nohttp.rest.Request<String> request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.watchListUrl, 0);
        request.add("category_code", categoryCode);
        request.add("title", title);
        request.add("p", currentPage);
        request.add("brand_id", brandId);
        request.add("order", orderCode);
        LogUtils.d("TOT", "order_name=" + orderCode);
        // Filter fields are added only after a filter screen has returned a FilterBean. Until then
        // the list is unfiltered.
        if (filter != null) {
            request.add("fineness_id", filter.getFineness_id());
            request.add("price_l", filter.getPrice_l());
            request.add("price_h", filter.getPrice_h());
            request.add("gender", filter.getSex());
            request.add("cover_material_id", filter.getMaterial_id());
            request.add("shape_id", filter.getShap_id());
            request.add("diameter", filter.getDiameter());
            request.add("function_id", filter.getFunction_id());
            request.add("diameter_l", filter.getDiameter_l());
            request.add("diameter_h", filter.getDiameter_h());
        }
        sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onFinish(int what) {
                // Finishes whichever spinner refreshGoods started, chosen by the value of the
                // refreshing flag when the request finishes.
                if (refreshing) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.d("TAT", "商品列表、" + "response=" + response.get());
                try {
                    // The body must be a JSON object with an errcode. Any other shape goes to the
                    // JSONException branch, and only the empty view is updated.
                    JSONObject jObj = new JSONObject(response.get().toString());
                    String status = jObj.get("errcode").toString();
                    if ("0".equals(status)) {
                        String dataStr = jObj.get("data").toString();
                        //分页
                        if (!"[]".equals(dataStr)) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<GoodsBean>>() {
                            }.getType();
                            List<GoodsBean> result = new ArrayList<>();
                            result = gson.fromJson(dataStr, type);
                            // jObj.get throws when "page" is missing, so this page is not shown. A
                            // JSON null page parses to null, which onGoodsLoaded treats as the
                            // last page and which blanks the title.
                            PagerBean page = gson.fromJson(jObj.get("page").toString(), PagerBean.class);
                            onGoodsLoaded(result, page);
                            jObj.get("search").toString();
                            if (page != null) {
                                //设置标题
                                resultTitleTv.setText(getString(R.string.search_result_number, "" + page.getTotal_count()));
                            } else {
                                resultTitleTv.setText("");
                            }
                        } else if (refreshing) {
                            // An empty first page leaves none of the goods of an earlier load.
                            goodsAdapter.clear();
                            headerAdapter.notifyDataSetChanged();
                            resultTitleTv.setText(getString(R.string.search_result_number, "0"));
                        }
                    } else if ("40100".equals(status)) {    //当返回值为40100时，商品列表清空
                        goodsList.clear();
                        goodsAdapter.clear();
                        goodsAdapter.notifyDataSetChanged();
                        headerAdapter.notifyDataSetChanged();
                        resultTitleTv.setText(getString(R.string.search_result_number, "0"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                } finally {
                    // Runs after every successful response, parsed or not, so the empty page
                    // always follows the adapter's current contents.
                    updateEmptyView();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }
        });
    }

    /**
     * 品牌信息、网络请求
     */
    private void requestBrandDetail(String id) {
        // An empty id sends nothing, so neither the header nor the list is refreshed through this
        // path.
        if (!StringUtil.isEmpty(id)) {
            com.yanzhenjie.nohttp.rest.Request<String> request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.brandInfoUrl, 0);
            request.add("id", id);

            sendRequest(0, request, new OnResponseListener<String>() {
                @Override
                public void onStart(int what) {
                }

                @Override
                public void onFinish(int what) {
                    // Uses the same spinner logic as the list request, finishing whichever spinner
                    // the refreshing flag points to.
                    if (refreshing) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    LogUtils.d("TAT", "品牌详情信息、" + "response=" + response.get());
                    try {
                        JSONObject jObj = new JSONObject(response.get().toString());
                        String status = jObj.get("errcode").toString();
                        // Only errcode 0 fills the header. Other codes and parse errors leave the
                        // header as it was and start no list load, because autoRefresh is reached
                        // only through showBrandDetail.
                        if ("0".equals(status)) {
                            String dataStr = jObj.get("data").toString();
                            Gson gson = new Gson();
                            brandDetail = gson.fromJson(dataStr, BrandDetailBean.class);
                            showBrandDetail(brandDetail);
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
    }

    /**
     * A null bean hides all header media. Otherwise each part is shown only when its field is
     * non-empty. Both paths end in autoRefresh, which starts the pull-down reload of the goods.
     */
    private void showBrandDetail(BrandDetailBean detailBean) {
        if (detailBean == null) {
            introWebView.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.GONE);
            splitView.setVisibility(View.GONE);

            refreshLayout.autoRefresh();
        } else {
            if (!StringUtil.isEmpty(detailBean.getVideo_url())) {
                videoPlayer.setVisibility(View.VISIBLE);
                splitView.setVisibility(View.VISIBLE);
                String videoUrl = detailBean.getVideo_url();
                // The video URL is passed to setupVideo twice: once as the stream and once as the
                // cover image argument.
                setupVideo(videoUrl, videoUrl);
            } else {
                videoPlayer.setVisibility(View.GONE);
            }

            if (!StringUtil.isEmpty(detailBean.getIntroduce())) {
                introWebView.setVisibility(View.VISIBLE);
                splitView.setVisibility(View.VISIBLE);

                String data = detailBean.getIntroduce();
                //通过Handler加载品牌介绍
                Message msg = new Message();
                msg.what = 1;
                msg.obj = data;
                messageHandler.sendMessage(msg);
            } else {
                introWebView.setVisibility(View.GONE);
            }

            // Example: a video with no intro keeps the divider visible from the video branch. With
            // neither, the divider is hidden here.
            if (StringUtil.isEmpty(detailBean.getVideo_url()) && StringUtil.isEmpty(detailBean.getIntroduce())) {
                splitView.setVisibility(View.GONE);
            }

            refreshLayout.autoRefresh();
        }
    }

    /**
     * Bound to the thread that creates the activity. Only what 1 with a String payload is handled;
     * any other message is ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg.obj instanceof String) {
                        String data = (String) msg.obj;
                        // Loads the HTML string with no encoding argument, then reloads the
                        // WebView straight after.
                        introWebView.loadData(data, "text/html;charset=UTF-8", null);
                        introWebView.reload();
                    }
                    break;
            }
        }
    };

    /**
     * Opens the detail screen for the tapped goods. A position outside goodsList throws, and the
     * exception is only logged.
     */
    private OnGoodsSelectListener goodsClickListener = new GoodsAdapter.OnGoodsSelectListener() {
        @Override
        public void onSelect(int position) {
            try {
                LogUtils.d("TOT", "选择名表=" + position);
                GoodsBean bean = goodsList.get(position);
                GoodsNavigator.openGoodsDetail(R.string.go_back, SearchResultActivity.this, bean.getGid(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * An is_collection of "1" sends flag 2 and any other value sends flag 1. Users who are not
     * logged in get the login prompt instead.
     */
    private OnGoodsCollectListener goodsCollectListener = new GoodsAdapter.OnGoodsCollectListener() {
        @Override
        public void onCollect(View view, int position) {
            try {
                LogUtils.d("TOT", "名表收藏=" + position);

                isLoggedIn = getBaseApp().getLoginState();
                if (isLoggedIn) {
                    GoodsBean bean = goodsList.get(position);
                    String isCollection = bean.getIs_collection();
                    String gid = bean.getGid();
                    if ("1".equals(isCollection)) {
                        collectGoods(2, gid);
                    } else {
                        collectGoods(1, gid);
                    }
                } else {
                    showLoginDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 进入筛选界面
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.search_filter_ll:
                    // Passes the current brand to the filter screen. Its result comes back under
                    // REQUEST_FILTER.
                    SearchNavigator.openFilter(R.string.go_back, SearchResultActivity.this, brandId, brandName, REQUEST_FILTER);
                    break;
                case R.id.search_sort_ll:
                    showSortPopup();
                    break;
            }
        }
    };

    /**
     * 初始化排序选择窗口
     */
    private void showSortPopup() {
        //实例化Popupwindow
        sortPopup = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A new PopupWindow is built around the same dialogView on each opening. Setting the item
        // listener below each time replaces the previous listener.
        sortPopup.setTouchable(true);
        sortPopup.setOutsideTouchable(true);
        // 注意点击外部需要设置BackgroundDrawable
        sortPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        //设置排序项点击事件
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
                //排序popup默认值
                sortIndex = 0;
                // Reads the option from sortList, the same list the adapter shows, so the position
                // maps straight to an option.
                HomeBrandBean item = sortList.get(position);
                orderCode = item.getId();
                LogUtils.d("TOT", "order_name= " + orderCode);
                // Only a change of option rewrites the select flags, marking just the tapped row.
                // Tapping the option that is already selected still reloads.
                if (!item.isSelect()) {
                    for (int i = 0; i < sortList.size(); i++) {
                        if (position == i) {
                            sortList.get(i).setSelect(true);
                        } else {
                            sortList.get(i).setSelect(false);
                        }
                    }
                    sortAdapter.notifyDataSetChanged();
                }
                // Reloads from page one with the new orderCode before the popup closes.
                refreshGoods(true);
                sortPopup.dismiss();
            }
        });

        // Shown at full size over the decor view at the origin, so it covers the screen.
        sortPopup.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 根据列表数据显示或隐藏空数据页面
     */
    public void updateEmptyView() {
        // Reads the adapter data again so the check sees the latest list.
        goodsList = goodsAdapter.getData();
        if (goodsList.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 列表项收藏、网络请求
     */
    private void collectGoods(final int flag, final String dataId) {
        // flag is passed to buildRequest and chooses the operation. The collect listener sends 2
        // for an item already collected and 1 otherwise, and updateCollectState mirrors that
        // choice.
        com.yanzhenjie.nohttp.rest.Request<String> request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.userCollectionUrl, flag);
        request.add("data_id", dataId);

        sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onFinish(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.d("TOT", "心愿收藏" + response.get());
                try {
                    JSONObject jObj = new JSONObject(response.get().toString());
                    String status = jObj.get("errcode").toString();

                    // The local state changes only on errcode 0, so a failed call leaves the
                    // item's state as it was.
                    if ("0".equals(status)) {
                        updateCollectState(dataId, flag);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both filter codes store the returned FilterBean and take its brand, then
        // refreshBrandInfo reloads the header and the list.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_FILTER:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        filter = (FilterBean) data.getSerializableExtra("INTENT_FLAG_OBJ");
                        brandId = filter.getBrand_id();
                        brandName = filter.getBrand_name();

                        refreshBrandInfo();
                    }
                }
                break;
            case REQUEST_BRAND_FILTER:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        filter = (FilterBean) data.getSerializableExtra("INTENT_FLAG_OBJ");
                        brandId = filter.getBrand_id();
                        brandName = filter.getBrand_name();

                        refreshBrandInfo();

                    }
                } else {
                    // A result other than OK from the filter opened on entry closes this screen
                    // too.
                    finish();
                }
                break;
        }
    }

    /**
     * 未登录时提示登录
     */
    private void showLoginDialog() {
        // Confirm opens the login screen through BaseNavigator. Cancel only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.prompt);
        builder.setMessage(R.string.login_help_tips);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //跳转登录
                BaseNavigator.openLogin(SearchResultActivity.this, R.string.go_back, 0);
            }
        });
        builder.create().show();
    }

    /**
     * Finds the first item with a matching gid and sets its is_collection to "0" for flag 2 or "1"
     * otherwise, then redraws one row.
     */
    private void updateCollectState(String id, int flag) {
        try {
            int index = 0;
            List<GoodsBean> goodsList = goodsAdapter.getData();
            if (goodsList.size() > 0) {
                for (int i = 0; i < goodsAdapter.getData().size(); i++) {
                    if (id.equals(goodsAdapter.getData().get(i).getGid())) {
                        index = i;
                        if (flag == 2) {
                            goodsAdapter.getData().get(i).setIs_collection("0");
                        } else {
                            goodsAdapter.getData().get(i).setIs_collection("1");
                        }
                        break;
                    }
                }
            }
            // The adapter call gets the data index plus headerAdapter.getHeadersCount(). When no gid matches,
            // index stays 0, so the row at that offset is still passed.
            headerAdapter.notifyItemRangeChanged(index + headerAdapter.getHeadersCount(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the header player. Rotation stays off until onPrepared, and the fullscreen button
     * goes straight to a landscape window.
     */
    private void setupVideo(String url, final String img) {
        //防止错位设置
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        //设备旋转工具
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);
        //增加封面
        videoPlayer.loadCoverImage(img, R.mipmap.lib_default_rect_failed);

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // Touch gestures are on, and auto-rotate and play-while-caching are off. The builder's
        // settings are applied by build(videoPlayer).
        gsyVideoOption.setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(true)//打开动画
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setUrl(url)
                .setCacheWithPlay(false)
                .setVideoTitle("")
                .setStandardVideoAllCallBack(new VideoStateCallback() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        Debuger.printfError("***** onPrepared **** " + objects[0]);//title
                        Debuger.printfError("***** onPrepared **** " + objects[1]);//当前非全屏player
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                        // Tells onDestroy that playback reached the prepared state, so a player
                        // needs releasing.
                        videoPrepared = true;
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);//title
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);//当前全屏player
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);//title
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);//当前全屏player
                        if (orientationUtils != null) {
                            // Returns the screen to portrait when the player leaves fullscreen.
                            orientationUtils.backToProtVideo();
                        }
                    }
                })
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        if (orientationUtils != null) {
                            // Locking the player turns rotation off, and unlocking turns it back
                            // on.
                            orientationUtils.setEnable(!lock);
                        }
                    }
                })
                .build(videoPlayer);

        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                videoPlayer.startWindowFullscreen(SearchResultActivity.this, true, true);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The WebView and the player are released after the superclass call. Any exception is only
        // logged.
        super.onDestroy();
        try {
            introWebView.destroy();
            // Releases through getCurrentPlayer, so a fullscreen player is released in place of
            // the inline one.
            if (videoPrepared) {
                GSYVideoPlayer videoPlayer = getCurrentPlayer();
                videoPlayer.release();
            }
            if (orientationUtils != null)
                orientationUtils.releaseListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves fullscreen first. When backFromWindowFull reports a fullscreen window was closed,
        // the press is consumed and the activity stays open.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        try {
            // Pauses the current player, fullscreen or inline, before the superclass pause.
            GSYVideoPlayer videoPlayer = getCurrentPlayer();
            videoPlayer.onVideoPause();
            super.onPause();
            paused = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前播放器，全屏时返回全屏播放器
     */
    private GSYVideoPlayer getCurrentPlayer() {
        GSYVideoPlayer player = null;
        try {
            // Returns the fullscreen player when one exists, otherwise the inline one. An
            // exception leaves the result null.
            player = videoPlayer.getFullWindowPlayer() != null ? videoPlayer.getFullWindowPlayer() : videoPlayer;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return player;
    }

    /**
     * 刷新品牌类型数据
     */
    private void refreshBrandInfo() {
        // A brand header needs both the brand id and the name. With either missing, the generic
        // title is set and the header is hidden, which also starts the list load.
        if (!StringUtil.isEmpty(brandId) && !StringUtil.isEmpty(brandName)) {
            setTitleText(brandName);

            requestBrandDetail(brandId);
        } else {
            setTitleRes(R.string.search_result);
            showBrandDetail(null);
        }
    }
}
