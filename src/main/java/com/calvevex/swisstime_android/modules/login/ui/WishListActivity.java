/*
 * Shows the user's wish list as a two-column grid under a header with the total count, loaded page
 * by page from the collection endpoint. Pull-to-refresh, the no-network retry button and the
 * automatic refresh on start call refreshGoods(true), which resets to page 1; pull-up calls
 * refreshGoods(false), which asks for the next page. requestWishList() sends the request,
 * onGoodsLoaded() merges the result into the adapter and advances page, and updateNoDataView()
 * switches the empty view. The isRefreshing flag, set before each request, decides in the response
 * callbacks whether data is replaced or appended and which pull indicator is finished. Tapping an
 * item's collect control toggles it on the server and then reloads from page 1.
 */
package com.calvevex.swisstime_android.modules.login.ui;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.bean.PagerBean;
import com.calvevex.swisstime_android.bean.Wrappers.IntBox;
import com.calvevex.swisstime_android.modules.login.adapter.GoodsListAdapter;
import com.calvevex.swisstime_android.modules.watch.navigation.GoodsNavigator;
import com.calvevex.swisstime_android.modules.watch.bean.GoodsBean;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.NetworkUtils;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.utils.ScreenUtils;
import com.calvevex.swisstime_android.widget.GridSpaceItemDecoration;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WishListActivity extends BaseTitleActivity {

    private RefreshLayout refreshLayout;
    private View noDataLay;
    private RecyclerView listView;
    private GoodsListAdapter goodsAdapter;
    private View noNetLay;
    private TextView networkRefreshTv;
    private View headView;
    private  TextView collectNumTv;
    private com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper wrapAdapter;
    private final int firstPage = 1;
    /**
     * Number of the next page to request. It is reset to firstPage on refresh and incremented
     * after each successful non-empty page, so after loading page 1 it holds 2.
     */
    private int page = firstPage;
    /**
     * Set from the refresh argument before each request and read by the response callbacks.
     * Starting at true makes the first response replace the list rather than append to it.
     */
    private boolean isRefreshing = true;
    private boolean loading = false;
    /**
     * Reassigned to goodsAdapter.getData() after loads, so the click listeners index the adapter's
     * list by position.
     */
    private List<GoodsBean> goodsList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect;
    }

    @Override
    protected void initViews() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        noDataLay = findViewById(R.id.no_data_lay);
        listView = (RecyclerView) findViewById(R.id.home_listview);
        headView = LayoutInflater.from(this).inflate(R.layout.activity_wish_head, null);
        collectNumTv = (TextView) headView.findViewById(R.id.collect_num_tv);
        noNetLay = findViewById(R.id.no_net_lay);
        networkRefreshTv = (TextView) findViewById(R.id.network_refresh_tv);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Load-more may have been switched off on the last page, so a pull-to-refresh
                // turns it back on before reloading from page 1.
                WishListActivity.this.refreshLayout.setEnableLoadmore(true);
                refreshGoods(true);
            }
        });

        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                refreshGoods(false);
            }
        });

        networkRefreshTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshGoods(true);

            }
        });
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.slide_wish_list);
        final int screenWidth = ScreenUtils.getScreenWidth();
        refreshLayout.setRefreshFooter(new BallPulseFooter(this));
        goodsAdapter = new GoodsListAdapter(this, goodsList, screenWidth);

        listView.setLayoutManager(new GridLayoutManager(this, 2));
        listView.addItemDecoration(new GridSpaceItemDecoration());
        // The goods adapter is wrapped so headView sits above the grid. Later data changes also
        // call notifyDataSetChanged() on the wrapper, because it is the adapter the RecyclerView holds.
        wrapAdapter = new com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper(goodsAdapter);
        wrapAdapter.addHeaderView(headView);
        listView.setAdapter(wrapAdapter);
        wrapAdapter.notifyDataSetChanged();

        // Both listeners are field initialisers, so they already exist by the time initData
        // registers them.
        goodsAdapter.setOnItemClickListener(itemClickListener);
        goodsAdapter.setOnCollectClickListener(collectClickListener);
    }

    @Override
    protected void initOther() {
        // Triggers the refresh listener set in initListeners, so the first page is loaded through
        // refreshGoods(true) with the refresh header showing.
        refreshLayout.autoRefresh();
    }

    /**
     * With no connection, only the no-network view changes and the pull is finished; page and
     * isRefreshing keep their values and nothing is sent.
     */
    private void refreshGoods(final boolean refresh) {
        if (!NetworkUtils.isNetworkConnected()) {
            noNetLay.setVisibility(View.VISIBLE);
            if (refresh) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadmore();
            }
            return;
        } else {
            noNetLay.setVisibility(View.GONE);
        }
        // Recorded before the request so that onGoodsLoaded and onFinish, which run later, act on
        // the kind of load that started it.
        isRefreshing = refresh;
        if (isRefreshing) {
            // A refresh restarts at page 1; a load-more keeps the page already advanced by the
            // previous onGoodsLoaded.
            page = firstPage;
        }
        requestWishList();
    }

    private void onGoodsLoaded(List<GoodsBean> goodsBeans, PagerBean currentPage) {
        //刷新
        if (isRefreshing) {
            // On a refresh the earlier pages are dropped before the new first page is appended.
            goodsAdapter.clear();
        }
        //加载
        goodsAdapter.appendData(goodsBeans);

        int maxPage = currentPage.getTotal_pages();

        // Load-more is switched off once the page just loaded equals total_pages. For example,
        // with total_pages 3, loading page 3 disables it and page then becomes 4.
        if (page == maxPage) {
            refreshLayout.setEnableLoadmore(false);
        }

        page++;
        goodsList = goodsAdapter.getData();
        wrapAdapter.notifyDataSetChanged();

        // The header count comes from the server's total_count, not from the number of items held,
        // so it covers pages not yet loaded.
        collectNumTv.setText(this.getString(R.string.wish_num, currentPage.getTotal_count()));
    }

    /**
     * 请求心愿列表的当前页
     */
    private void requestWishList() {
        com.yanzhenjie.nohttp.rest.Request request = RequestBuilder.getInstance().buildRequest(WishListActivity.this, ApiUrls.userCollectionUrl,0);
        // p carries the 1-based page number kept in page.
        request.add("p", page);
        sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.log("TOT", "心愿列表、response=" + response.get());
                try {
                    JSONObject json = new JSONObject(response.get().toString());
                    // errcode is read through toString, so a numeric 0 and a string "0" compare
                    // the same way.
                    String code = json.get("errcode").toString();
                    // Only errcode "0" loads items. A data value of "[]" appends nothing and
                    // leaves page unchanged; on a refresh it empties the list.
                    if ("0".equals(code)) {
                        String data = json.get("data").toString();
                        if (!"[]".equals(data)) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<GoodsBean>>() {
                            }.getType();
                            ArrayList<GoodsBean> received = new ArrayList<>();
                            // Items whose gid is the empty string are dropped before display; an
                            // item with no gid at all still passes this check.
                            List<GoodsBean> validGoods = new ArrayList<>();
                            received = gson.fromJson(data, type);
                            if (received.size() > 0) {
                                for (int i = 0; i < received.size(); i++) {
                                    if (!"".equals(received.get(i).getGid()))
                                        validGoods.add(received.get(i));
                                }
                            }
                            // Paging info is parsed from the top-level page object. If that object
                            // is absent, json.get throws JSONException and nothing is appended.
                            PagerBean currentPage = gson.fromJson(json.get("page").toString(), PagerBean.class);

                            onGoodsLoaded(validGoods, currentPage);
                        } else if (isRefreshing) {
                            goodsAdapter.clear();
                            wrapAdapter.notifyDataSetChanged();
                            collectNumTv.setText(getString(R.string.wish_num, 0));
                        }
                    } else if ("40100".equals(code)) {
                        goodsList.clear();
                        goodsAdapter.clear();
                        goodsAdapter.notifyDataSetChanged();
                        wrapAdapter.notifyDataSetChanged();
                        collectNumTv.setText(getString(R.string.wish_num, 0));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    WishListActivity.this.updateNoDataView();
                }
            }

            @Override
            public void onStart(int what) {

            }

            // Failures leave the list as it was. onFinish still runs afterwards and ends the pull
            // indicator, so the layout does not stay in its loading state.
            @Override
            public void onFailed(int what, Response<String> response) {
            }

            @Override
            public void onFinish(int what) {
                // Uses the isRefreshing value as it stands when the request finishes; a newer
                // refreshGoods call in between would have changed it.
                if (isRefreshing) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    public void updateNoDataView() {
        // Ends the refresh indicator on every response handled by requestWishList's success
        // callback, including after a load-more.
        refreshLayout.finishRefresh();
        goodsList = goodsAdapter.getData();

        // The empty view follows what the adapter holds, so a load-more returning no items keeps
        // it hidden while earlier items remain.
        if (goodsList.size() > 0) {
            noDataLay.setVisibility(View.GONE);
        } else {
            noDataLay.setVisibility(View.VISIBLE);
        }
    }

    private GoodsListAdapter.OnItemClickListener itemClickListener = new GoodsListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            try {
                LogUtils.log("TOT", "心愿-商品=" + position);
                // position is used directly as an index into goodsList; an out-of-range index is
                // caught and only logged.
                GoodsBean item = goodsList.get(position);
                // R.string.go_back is passed through to the detail screen along with the goods id
                // and title.
                GoodsNavigator.openGoodsDetail(R.string.go_back, WishListActivity.this, item.getGid(), item.getTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //收藏
    private GoodsListAdapter.OnCollectClickListener collectClickListener = new GoodsListAdapter.OnCollectClickListener() {
        @Override
        public void onCollectClick(View view, int position) {
            try {
                LogUtils.log("TOT", "心愿-收藏=" + position);
                GoodsBean item = goodsList.get(position);
                // An is_collection value of "1" sends direction 2; any other value, including
                // null, sends direction 1.
                String is_col = item.getIs_collection();
                String gid = item.getGid();
                if ("1".equals(is_col)) {
                    collectGoods(2, gid);
                } //direction为2，则取消收藏
                else
                    collectGoods(1, gid);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 用户收藏
     */
    private void collectGoods(final int direction, String gid) {
        // direction is passed as buildRequest's third argument, the same slot that requestWishList
        // fills with 0.
        com.yanzhenjie.nohttp.rest.Request request = RequestBuilder.getInstance().buildRequest(WishListActivity.this, ApiUrls.userCollectionUrl,direction);
        request.add("data_id", gid);
        sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.log("TOT", "心愿收藏" + response.get());
                try {
                    JSONObject json = new JSONObject(response.get().toString());
                    String code = json.get("errcode").toString();
                    if ("0".equals(code)) {
                        if (direction == 3)
                            LogUtils.log("TOT", "心愿收藏成功");
                        else if (direction == 2)
                            LogUtils.log("TOT", "取消收藏成功");
                        // After a successful change, the whole list is reloaded from page 1 and an
                        // IntBox(1) is posted on the default EventBus. Other errcodes and
                        // malformed bodies change nothing.
                        refreshGoods(true);

                        EventBus.getDefault().post(new IntBox(1));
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


}
