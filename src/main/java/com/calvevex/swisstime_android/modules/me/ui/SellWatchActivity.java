/*
 * Shows the user's sold watches as a paged list with pull-to-refresh and load-more, backed by the
 * watchMySaleUrl endpoint. A refresh or load-more gesture calls requestData, which resets or keeps
 * the page counter and sends one page request; the response handler parses the rows and paging
 * info, and onPageLoaded merges them into the adapter and advances the page. saleWatches is
 * re-read from the adapter after changes, so the item click and the sell-button listener resolve
 * positions against the rows on screen. The no-data view is recalculated after every onSucceed
 * callback.
 */
package com.calvevex.swisstime_android.modules.me.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.bean.PagerBean;
import com.calvevex.swisstime_android.modules.login.bean.SaleWatchBean;
import com.calvevex.swisstime_android.modules.me.adapter.WatchRecordAdapter;
import com.calvevex.swisstime_android.modules.watch.navigation.GoodsNavigator;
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

public class SellWatchActivity extends BaseTitleActivity {


    private ListView listView;
    private RefreshLayout refreshLayout;
    private View noDataLayout;
    private WatchRecordAdapter adapter;

    private List<SaleWatchBean> saleWatches = new ArrayList<>();

    /**
     * Pages are 1-based; every refresh restarts from this value.
     */
    private final int firstPage = 1;
    /**
     * Number of the next page to request; onPageLoaded advances it by one after each non-empty
     * page.
     */
    private int currentPage = firstPage;
    /**
     * Set by the latest requestData call and read by the response handler to decide whether new
     * rows replace or extend the list.
     */
    private boolean isRefresh = true;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        noDataLayout = findViewById(R.id.no_data_lay);
    }

    @Override
    protected void initListeners() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes saleWatches, which mirrors the adapter's list after loads; rows
                // with an empty goods id are not opened.
                String goodsId = saleWatches.get(position).getGid();
                if (!com.nanchen.compresshelper.StringUtil.isEmpty(goodsId)) {
                    GoodsNavigator.openGoodsDetail(R.string.go_back, SellWatchActivity.this, goodsId, "");
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The spinner is closed after one second by the next line without waiting for the
                // response, which arrives later through the callbacks.
                requestData(true);
                refreshLayout.finishRefresh(1000);
            }
        });

        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                requestData(false);
                refreshLayout.finishLoadmore(1000);
            }
        });
    }

    @Override
    protected void initData() {
        setTitleText("售卖");
        adapter = new WatchRecordAdapter(saleWatches, this);
        listView.setAdapter(adapter);
        // actionListener is a field initializer, so it is already set when this runs.
        adapter.setClickListener(actionListener);
        refreshLayout.setRefreshFooter(new BallPulseFooter(this));
    }

    @Override
    protected void initOther() {
        // Fires the refresh listener registered in initListeners, which makes the first load a
        // page-1 refresh.
        refreshLayout.autoRefresh();
    }

    public void requestData(boolean isRefresh) {
        // Offline, only a toast is shown: the page counter, isRefresh and the load-more state stay
        // as they were.
        if (!NetworkUtils.isNetworkConnected()) {
            Toast.makeText(this, R.string.connect_disable, Toast.LENGTH_SHORT).show();
        } else {
            this.isRefresh = isRefresh;
            if (this.isRefresh) {
                // A refresh restarts at page 1 and re-enables load-more, which reaching the last
                // page may have switched off.
                currentPage = firstPage;
                refreshLayout.setEnableLoadmore(true);
            }
            requestSaleWatches();
        }
    }

    private void onPageLoaded(List<SaleWatchBean> watches, PagerBean pager) {
        if (isRefresh) {
            // On refresh the old rows are dropped only once new rows arrive, so the list stays
            // filled while the request runs.
            adapter.clearList();
        }
        adapter.addList(watches);
        int totalPages = pager.getTotal_pages();
        // last page reached
        if (currentPage == totalPages) {
            refreshLayout.setEnableLoadmore(false);
        }
        currentPage++;

        // Takes the adapter's list back so later position lookups use the same rows the adapter
        // shows.
        saleWatches = adapter.getSaleList();
        adapter.notifyDataSetChanged();
    }

    /**
     * Requests the current page of sold watches.
     */
    private void requestSaleWatches() {
        com.yanzhenjie.nohttp.rest.Request request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.watchMySaleUrl, 0);
        // "p" carries the 1-based page number.
        request.add("p", currentPage);
        sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.debug("TAT", "售卖腕表列表、response= " + response.get());

                try {
                    JSONObject json = new JSONObject(response.get().toString());
                    // toString makes a numeric 0 and the string "0" compare alike; a missing key
                    // throws JSONException, caught below.
                    String errcode = json.get("errcode").toString();
                    if ("0".equals(errcode)) {
                        String data = json.get("data").toString();
                        // An empty array leaves currentPage unchanged; a refresh empties the rows.
                        if (!"[]".equals(data)) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<SaleWatchBean>>() {}.getType();
                            List<SaleWatchBean> watches = new ArrayList<SaleWatchBean>();
                            watches = gson.fromJson(data, type);
                            // Paging info comes from the top-level "page" object and is read only
                            // when rows are present.
                            PagerBean pager = gson.fromJson(json.get("page").toString(), PagerBean.class);
                            onPageLoaded(watches, pager);
                        } else if (isRefresh) {
                            adapter.clearList();
                        }

                    } else {
                        // Any nonzero errcode empties the list, and updateNoDataView then shows
                        // the no-data view.
                        saleWatches.clear();
                        adapter.clearList();
                    }

                } catch (JSONException e) {
                    // A malformed body leaves the rows as they were; finally still recalculates
                    // the no-data view.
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


    private WatchRecordAdapter.OnSellClickListener actionListener = new WatchRecordAdapter.OnSellClickListener() {

        @Override
        public void onSellClick(int position) {
            // Looked up in saleWatches, which onPageLoaded and updateNoDataView keep pointed at
            // the adapter's list.
            final SaleWatchBean bean = saleWatches.get(position);

            String action = bean.getExchange_stage();
            // only exchange stages 10 and 40 start a chat about the goods
            if ("10".equals(action) || "40".equals(action)) {
                startChatWithGoods(0, bean.getGid());
            }
        }

    };

    public void updateNoDataView() {
        // Re-reads the adapter's list first so the emptiness test matches what the list view
        // shows.
        saleWatches = adapter.getSaleList();
        if (saleWatches.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }
}
