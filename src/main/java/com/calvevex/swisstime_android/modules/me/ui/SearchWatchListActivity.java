/*
 * Shows a paged list of FreeSaleBean rows from ApiUrls.userWantBuyUrl in a pull-to-refresh list,
 * with a chat button in the title bar. Pull-to-refresh and load-more call loadPage, which records
 * isRefresh, resets currentPage to 1 on a refresh and calls requestWatchList. The answer is parsed
 * and passed to showPage, which replaces or appends the adapter rows and advances currentPage.
 * isRefresh and currentPage are shared between a request and its answer. After every successful
 * HTTP answer updateNoDataView shows or hides the no-data layout.
 */
package com.calvevex.swisstime_android.modules.me.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.bean.PagerBean;
import com.calvevex.swisstime_android.common.ThrottledClickListener;
import com.calvevex.swisstime_android.modules.me.adapter.FreeSaleListAdapter;
import com.calvevex.swisstime_android.modules.me.bean.FreeSaleBean;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.NetworkUtils;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchWatchListActivity extends BaseTitleActivity {
    private ListView listView;
    private View noDataView;
    private RefreshLayout refreshLayout;
    private FreeSaleListAdapter adapter;
    /**
     * Given to the adapter, then replaced by adapter.getFreeSales after each page and each no-data
     * update.
     */
    private List<FreeSaleBean> watchList = new ArrayList<>();
    private final int firstPage = 1;
    /**
     * Next page to request; starts at 1, is reset by a refresh and is incremented by showPage.
     */
    private int currentPage = firstPage;
    private boolean isRefresh = true;

    @Override
    protected int getLayoutId() {
        // Reuses the order-list layout, which provides the listview, refreshLayout and no_data_lay
        // ids.
        return R.layout.activity_order_list;
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        noDataView = findViewById(R.id.no_data_lay);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadPage(true);
                // Ends the refresh animation 1000 ms later, regardless of when the answer arrives.
                layout.finishRefresh(1000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                loadPage(false);
                layout.finishLoadmore(1000);
            }
        });
        // The title's second right button opens chat through startChat(0); ThrottledClickListener
        // forwards the click to onThrottledClick.
        setRight2BtnListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                startChat(0);
            }
        });
    }

    @Override
    protected void initData() {
        setTitleText("寻表");
        setRight2BtnBgBigger(R.mipmap.icon_news);
        hideLeftButton();
        // The adapter is created here, so showPage and updateNoDataView rely on initData having
        // run before any load.
        adapter = new FreeSaleListAdapter(watchList, this);
        listView.setAdapter(adapter);
        refreshLayout.setRefreshFooter(new BallPulseFooter(this));
    }

    @Override
    protected void initOther() {
        // autoRefresh puts the layout into its refreshing state; the load itself runs through the
        // OnRefreshListener from initListeners.
        refreshLayout.autoRefresh();//自动刷新
    }

    public void loadPage(boolean isRefresh){
        // Offline: a toast is shown and isRefresh, currentPage and the rows stay as they were.
        if (!NetworkUtils.isNetworkConnected()) {
            Toast.makeText(this, R.string.connect_disable, Toast.LENGTH_SHORT).show();
            return;
        }
        this.isRefresh = isRefresh;
        // A refresh restarts at page 1, and its isRefresh flag makes showPage clear the old rows.
        if(this.isRefresh){
            this.currentPage = firstPage;
        }
        // requestWatchList sends the list request for the current page.
        requestWatchList();
    }

    private void showPage(List<FreeSaleBean> items, PagerBean pagerBean){
        // Old rows are cleared only when the new first page arrives, so they stay visible during
        // the request.
        if(isRefresh){
            adapter.clearFreeSales();
        }
        adapter.addFreeSales(items);

        int total_pages = pagerBean.getTotal_pages();
        // Example: with total_pages 2, the answer for page 2 disables load-more and currentPage
        // then becomes 3.
        if(currentPage == total_pages){
            refreshLayout.setEnableLoadmore(false);
        }

        currentPage++;
        watchList = adapter.getFreeSales();
        adapter.notifyDataSetChanged();
    }

    //获取寻表列表
    private void requestWatchList() {
        final com.yanzhenjie.nohttp.rest.Request request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.userWantBuyUrl, 0);
        // The page number is sent as parameter p.
        request.add("p", currentPage);

        sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.log("TOT", "寻表列表、response= " + response.get());
                try {
                    JSONObject json = new JSONObject(response.get().toString());
                    String errCode = json.get("errcode").toString();
                    // errcode "0" is success; any other value clears both watchList and the
                    // adapter rows.
                    if ("0".equals(errCode)) {
                        String data = json.get("data").toString();
                        // An empty "[]" array changes nothing: the rows and currentPage stay, for
                        // a refresh and a load-more alike.
                        if (!"[]".equals(data)) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<FreeSaleBean>>() {}.getType();
                            List<FreeSaleBean> items = new ArrayList<>();
                            items = gson.fromJson(data, type);

                            // total_pages from the page object drives the last-page check in
                            // showPage.
                            PagerBean pager = gson.fromJson(json.get("page").toString(), PagerBean.class);
                            showPage(items, pager);
                        }
                    } else {
                        watchList.clear();
                        adapter.clearFreeSales();
                    }
                } catch (JSONException e) {
                    // A malformed body leaves the list as it was; the finally block still runs
                    // updateNoDataView.
                    e.printStackTrace();
                } finally {
                    updateNoDataView();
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
     * Shows no_data_lay when the adapter holds no rows and hides it otherwise.
     */
    public void updateNoDataView() {
        watchList = adapter.getFreeSales();
        if (watchList.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

}
