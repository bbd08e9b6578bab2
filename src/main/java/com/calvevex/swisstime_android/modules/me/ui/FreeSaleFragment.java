/*
 * Shows a paged list of FreeSaleBean rows from ApiUrls.watchFreeSaleUrl inside a pull-to-refresh
 * list. A refresh or load-more gesture calls loadPage, which records isRefresh, resets currentPage
 * to 1 on a refresh, and sends a request for page currentPage. The JSON answer is parsed in
 * requestList and handed to showPage, which replaces or appends the adapter rows and advances
 * currentPage. isRefresh and currentPage are shared between a request and its answer, so they
 * always describe the latest loadPage call. The fragment must be hosted by MySaleRecordActivity,
 * whose sendRequest carries the request.
 */
package com.calvevex.swisstime_android.modules.me.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.bean.PagerBean;
import com.calvevex.swisstime_android.modules.login.ui.MySaleRecordActivity;
import com.calvevex.swisstime_android.modules.me.adapter.FreeSaleAdapter;
import com.calvevex.swisstime_android.modules.me.bean.FreeSaleBean;
import com.calvevex.swisstime_android.ui.BaseLazyFragment;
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

public class FreeSaleFragment extends BaseLazyFragment {
    private ListView listView;
    private View noDataView;
    private RefreshLayout refreshLayout;
    private FreeSaleAdapter adapter;
    /**
     * Handed to the adapter at construction, then reassigned to whatever adapter.getFreeSales
     * returns, so it follows the adapter's rows.
     */
    private List<FreeSaleBean> saleList = new ArrayList<>();
    private final int firstPage = 1;
    /**
     * Number of the next page to request; starts at 1, is reset by a refresh and is incremented by
     * showPage after each non-empty page.
     */
    private int currentPage = firstPage;
    /**
     * True when the latest loadPage call was a pull-to-refresh; showPage reads it to choose
     * between replacing and appending rows.
     */
    private boolean isRefresh = true;

    public static FreeSaleFragment newInstance(){
        return new FreeSaleFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because a Fragment must return its view unattached; the container
        // only supplies layout parameters.
        View view = inflater.inflate(R.layout.activity_order_list, container, false);
        // Views are looked up before the adapter is built, and the adapter exists before any load
        // can reach showPage or updateEmptyView.
        initViews(view);
        initAdapter();
        startRefresh();
        initListeners();
        return view;
    }

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.listview);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        noDataView = view.findViewById(R.id.no_data_lay);
    }

    private void initAdapter(){
        adapter = new FreeSaleAdapter(saleList, mActivity);
        listView.setAdapter(adapter);
        adapter.setOnMoreClickListener(itemListener);
        refreshLayout.setRefreshFooter(new BallPulseFooter(mActivity));
    }

    private void startRefresh(){
        // autoRefresh only puts the layout into its refreshing state; the data is loaded by the
        // OnRefreshListener that initListeners registers.
        refreshLayout.autoRefresh();//自动刷新
    }

    private void initListeners(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadPage(true);
                // finishRefresh(1000) ends the animation after 1000 ms whether or not the HTTP
                // answer has arrived.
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
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {}

    @Override
    protected void onFirstVisible() {
    }

    public void loadPage(boolean isRefresh){
        // With no connection a toast is shown and nothing else changes: isRefresh, currentPage and
        // the rows keep their values.
        if (!NetworkUtils.isNetworkConnected()) {
            Toast.makeText(mActivity, R.string.connect_disable, Toast.LENGTH_SHORT).show();
            return;
        }
        this.isRefresh = isRefresh;
        // A refresh restarts from page 1 and turns load-more back on, since showPage turns it off
        // after the last page.
        if(this.isRefresh){
            this.currentPage = firstPage;
            refreshLayout.setEnableLoadmore(true);
        }
        requestList();
    }

    private void showPage(List<FreeSaleBean> items, PagerBean pagerBean){
        if(isRefresh){
            // Clearing here, when the answer arrives, keeps the old rows visible while the first
            // page is being fetched.
            adapter.clearFreeSales();
        }
        adapter.addFreeSales(items);

        int total_pages = pagerBean.getTotal_pages();
        // Example: with total_pages 3, the answer for page 3 disables load-more and currentPage
        // then becomes 4; a refresh sets it back to 1.
        if(currentPage == total_pages){
            refreshLayout.setEnableLoadmore(false);
        }

        currentPage++;
        // Re-reads the adapter's list so saleList and updateEmptyView count the same rows.
        saleList = adapter.getFreeSales();
        adapter.notifyDataSetChanged();
    }

    //获取免费售卖列表
    private void requestList() {
        // The request goes through the host activity cast to MySaleRecordActivity; any other host
        // throws ClassCastException. The page is sent as parameter p.
        final com.yanzhenjie.nohttp.rest.Request request = RequestBuilder.getInstance().buildRequest(mActivity, ApiUrls.watchFreeSaleUrl, 0);
        request.add("p", currentPage);

        ((MySaleRecordActivity)getActivity()).sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.log("TAT", "免费售卖列表、response= " + response.get());
                try {
                    JSONObject json = new JSONObject(response.get().toString());
                    // errcode "0" means success; any other value empties the list.
                    String errCode = json.get("errcode").toString();
                    if ("0".equals(errCode)) {
                        String data = json.get("data").toString();
                        // An empty "[]" data array skips showPage, so currentPage does not
                        // advance; a refresh empties the rows, a load-more keeps them.
                        if (!"[]".equals(data)) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<FreeSaleBean>>() {}.getType();
                            List<FreeSaleBean> items = new ArrayList<>();
                            items = gson.fromJson(data, type);

                            // The page object supplies total_pages for the last-page check in
                            // showPage.
                            PagerBean pager = gson.fromJson(json.get("page").toString(), PagerBean.class);
                            showPage(items, pager);
                        } else if (isRefresh) {
                            adapter.clearFreeSales();
                        }
                    } else {
                        // A non-zero errcode clears both saleList and the adapter rows, for a
                        // refresh and a load-more alike.
                        saleList.clear();
                        adapter.clearFreeSales();
                    }
                } catch (JSONException e) {
                    // A malformed body leaves the rows unchanged; the finally block still updates
                    // the no-data view.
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

            }
        });
    }

    private FreeSaleAdapter.OnMoreClickListener itemListener = new FreeSaleAdapter.OnMoreClickListener() {
        @Override
        public void onItemClick(int position) {
        }
    };

    /**
     * Shows the no-data layout when the adapter holds no rows and hides it otherwise; it runs
     * after every successful HTTP answer, whatever its content.
     */
    public void updateEmptyView() {
        saleList = adapter.getFreeSales();
        if (saleList.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

}
