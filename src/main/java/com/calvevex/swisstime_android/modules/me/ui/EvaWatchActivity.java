/*
 * Shows a paged list of estimate records in a ListView with pull-to-refresh and load-more. Both
 * paths call loadEstimates: a refresh resets the page counter to 1, while a load-more keeps it.
 * The request sends that page number as p, and the response handler parses the data and page
 * objects and passes them to onDataLoaded. The rows live in the adapter, and estimates is
 * reassigned from it after each load so item clicks read the same rows the list shows. Tapping a
 * row whose status is "1" opens its estimate detail.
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
import com.calvevex.swisstime_android.modules.login.bean.EstimateBean;
import com.calvevex.swisstime_android.modules.login.navigation.LoginNavigator;
import com.calvevex.swisstime_android.modules.me.adapter.EstimateAdapter;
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

/**
 * 鉴定估价
 */
public class EvaWatchActivity extends BaseTitleActivity {

    private ListView listView;
    private RefreshLayout refreshLayout;
    private View noDataLayout;

    /**
     * Handed to the adapter at start and later reassigned from adapter.getEstimates() after each
     * load and empty-view check.
     */
    private List<EstimateBean> estimates = new ArrayList<>();
    private EstimateAdapter adapter;
    private final int startPage = 1;
    /**
     * Page number sent with the next request; onDataLoaded advances it by one after each page is
     * added.
     */
    private int currentPage = startPage;
    /**
     * Set by loadEstimates and read in onDataLoaded when the response arrives, to decide whether
     * old rows are cleared first.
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
                // The size check keeps an empty list from being indexed. Only rows with status "1"
                // open the detail screen, passing that row's bill_sn; other rows do nothing.
                if (estimates.size() > 0 && "1".equals(estimates.get(position).getStatus())) {
                    LoginNavigator.startEstimateDetail(R.string.go_back,EvaWatchActivity.this, estimates.get(position).getBill_sn());
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadEstimates(true);
                // finishRefresh gets 1000 as a delay in milliseconds and is called from this
                // listener rather than from the response handler, so the header closes on that
                // timer.
                refreshLayout.finishRefresh(1000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadEstimates(false);
                refreshLayout.finishLoadmore(1000);
            }
        });
    }

    @Override
    protected void initData() {
        setTitleText("鉴定估价");

        adapter = new EstimateAdapter(estimates,this);
        listView.setAdapter(adapter);
        refreshLayout.setRefreshFooter(new BallPulseFooter(this));
    }

    @Override
    protected void initOther() {
        // autoRefresh opens the header and fires onRefresh, so the first page loads through the
        // same path as a manual pull.
        refreshLayout.autoRefresh();
    }

    /**
     * 加载估价列表
     */
    public void loadEstimates(boolean isRefresh){
        // Without a network the call only shows a toast and returns, leaving isRefresh and
        // currentPage unchanged.
        if(!NetworkUtils.isNetworkConnected()){
            Toast.makeText(this, R.string.connect_disable, Toast.LENGTH_SHORT).show();
            return;
        }

        this.isRefresh = isRefresh;
        if(this.isRefresh){
            currentPage = startPage;
        }
        requestEstimates();
    }

    private void onDataLoaded(List<EstimateBean> loaded, PagerBean page){
            // A refresh calls clearEstimates before the new page is added.
            if(isRefresh) {
                adapter.clearEstimates();
            }
            adapter.addEstimates(loaded);

            int totalPage = page.getTotal_pages();
            // Load-more is switched off once the page just added is the last one. With total_pages
            // 3, a refresh loads page 1 and sets currentPage to 2. Two load-mores then fetch pages
            // 2 and 3. After page 3 the counter equals 3, so load-more is disabled and currentPage
            // becomes 4.
            if(currentPage == totalPage){
                refreshLayout.setEnableLoadmore(false);
            }
            currentPage++;

        estimates = adapter.getEstimates();
        adapter.notifyDataSetChanged();
    }

    private void requestEstimates() {
        com.yanzhenjie.nohttp.rest.Request request = RequestBuilder.getInstance().buildRequest
                (this, ApiUrls.watchEstimateAltUrl, 0);
        request.add("p", currentPage);
        sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.debug("TAT", "估价腕表列表、response= " + response.get());
                try {
                    // org.json's get throws JSONException when a key is missing, so a response
                    // without errcode, data or page lands in the catch and changes no rows.
                    JSONObject json = new JSONObject(response.get().toString());
                    String errcode = json.get("errcode").toString();
                    // On errcode "0", a data value of "[]" is skipped, so the rows and page
                    // counter stay as they were; any other errcode empties both the field and the
                    // adapter's list.
                    if ("0".equals(errcode)) {
                        String data = json.get("data").toString();
                        if (!"[]".equals(data)) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<EstimateBean>>() {
                            }.getType();
                            List<EstimateBean> loaded = new ArrayList<>();
                            // Gson builds the EstimateBean list from the array text using the
                            // TypeToken's type; the empty ArrayList made on the line before is
                            // replaced by this result.
                            loaded = gson.fromJson(data, type);

                            PagerBean pager = gson.fromJson(json.get("page").toString(), PagerBean.class);

                            onDataLoaded(loaded, pager);
                        }
                    }else {
                        estimates.clear();
                        adapter.clearEstimates();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    // Runs after every response that reaches onSucceed, whether it carried rows,
                    // an error code, an empty array or unparsable JSON, so the empty-state view
                    // matches the adapter's rows.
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

    public void updateNoDataView() {
       // Reads the adapter's list first so the size check sees rows the response added or cleared;
       // noDataLayout is shown only when that list is empty.
       estimates = adapter.getEstimates();
        if (estimates.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

}
