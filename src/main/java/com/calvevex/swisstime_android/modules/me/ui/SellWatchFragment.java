/*
 * Fragment form of the sold-watches list, with the same paged request, parsing, load-more and
 * no-data logic, hosted inside MySaleRecordActivity. onCreateView binds views, sets the adapter,
 * starts the first refresh and registers listeners; page requests and chat starts go through the
 * host activity, so the fragment needs a MySaleRecordActivity host or the casts fail. Loading
 * starts from view creation, not from the lazy-visibility hooks, which are left empty. Paging
 * state lives in the fragment's fields and is reset on each refresh.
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
import com.calvevex.swisstime_android.modules.login.bean.SaleWatchBean;
import com.calvevex.swisstime_android.modules.login.ui.MySaleRecordActivity;
import com.calvevex.swisstime_android.modules.me.adapter.WatchRecordAdapter;
import com.calvevex.swisstime_android.modules.watch.navigation.GoodsNavigator;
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

public class SellWatchFragment extends BaseLazyFragment {


    private ListView listView;
    private RefreshLayout refreshLayout;
    private View noDataLayout;
    private WatchRecordAdapter adapter;

    private List<SaleWatchBean> saleWatches = new ArrayList<>();

    private final int firstPage = 1;
    private int currentPage = firstPage;
    private boolean isRefresh = true;

    /**
     * Creates the fragment with no arguments; its state comes from field defaults and the first
     * refresh.
     */
    public static SellWatchFragment newInstance() {
        SellWatchFragment fragment = new SellWatchFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.activity_order_list, container, false);
        bindViews(rootView);

        // The adapter must exist before autoRefresh, since the refresh path ends in adapter calls.
        initAdapter();
        // requestData is reached only through the refresh listener that setListeners registers on
        // the next line.
        autoRefresh();
        setListeners();

        return rootView;
    }

    private void bindViews(View root) {
        listView = (ListView) root.findViewById(R.id.listview);
        refreshLayout = (RefreshLayout) root.findViewById(R.id.refreshLayout);
        noDataLayout = root.findViewById(R.id.no_data_lay);
    }

    private void initAdapter() {
        // The adapter starts on the fragment's own list; onPageLoaded later points saleWatches at
        // the adapter's list.
        adapter = new WatchRecordAdapter(saleWatches, mActivity);
        listView.setAdapter(adapter);
        adapter.setClickListener(actionListener);
        refreshLayout.setRefreshFooter(new BallPulseFooter(mActivity));
    }

    private void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    private void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // saleWatches follows the adapter after loads, so the tapped position maps to the
                // row on screen; empty goods ids are ignored.
                String goodsId = saleWatches.get(position).getGid();
                if (!com.nanchen.compresshelper.StringUtil.isEmpty(goodsId)) {
                    GoodsNavigator.openGoodsDetail(R.string.go_back, getActivity(), goodsId, "");
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData(true);
                // Closes the spinner after one second regardless of the response, which arrives
                // later through the callbacks.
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
    protected void onVisibilityChanged(boolean visible) {

    }

    @Override
    protected void onFirstVisible() {

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * With no network only a toast appears; page, mode and load-more state stay unchanged.
     */
    public void requestData(boolean isRefresh) {
        if (!NetworkUtils.isNetworkConnected()) {
            Toast.makeText(mActivity, R.string.connect_disable, Toast.LENGTH_SHORT).show();
        } else {
            this.isRefresh = isRefresh;
            if (this.isRefresh) {
                // Restarting at page 1 also re-enables load-more, which reaching the last page
                // turns off.
                currentPage = firstPage;
                refreshLayout.setEnableLoadmore(true);
            }
            requestPage();
        }
    }

    private void onPageLoaded(List<SaleWatchBean> watches, PagerBean pager) {
        if (isRefresh) {
            // Old rows are cleared only when the new page arrives, keeping them visible while the
            // request runs.
            adapter.clearList();
        }
        adapter.addList(watches);
        int totalPages = pager.getTotal_pages();
        // last page reached
        if (currentPage == totalPages) {
            refreshLayout.setEnableLoadmore(false);
        }
        currentPage++;

        saleWatches = adapter.getSaleList();
        adapter.notifyDataSetChanged();
    }

    /**
     * Requests the current page of sold watches through the host activity.
     */
    private void requestPage() {
        // Request id 0 is used here and in sendRequest; none of the callbacks below read what.
        com.yanzhenjie.nohttp.rest.Request request = RequestBuilder.getInstance().buildRequest(mActivity, ApiUrls.watchMySaleUrl, 0);
        // "p" is the 1-based page number taken from currentPage.
        request.add("p", currentPage);
        ((MySaleRecordActivity)getActivity()).sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.debug("TAT", "售卖腕表列表、response= " + response.get());

                try {
                    JSONObject json = new JSONObject(response.get().toString());
                    // toString turns a numeric 0 into "0", so either JSON form passes; a missing
                    // key throws JSONException.
                    String errcode = json.get("errcode").toString();
                    if ("0".equals(errcode)) {
                        String data = json.get("data").toString();
                        // An empty array leaves currentPage put; a refresh empties the rows.
                        if (!"[]".equals(data)) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<SaleWatchBean>>() {}.getType();
                            List<SaleWatchBean> watches = new ArrayList<SaleWatchBean>();
                            watches = gson.fromJson(data, type);
                            PagerBean pager = gson.fromJson(json.get("page").toString(), PagerBean.class);
                            onPageLoaded(watches, pager);
                        } else if (isRefresh) {
                            adapter.clearList();
                        }

                    } else {
                        // A nonzero errcode empties both the field list and the adapter, so
                        // updateEmptyState then shows the no-data view.
                        saleWatches.clear();
                        adapter.clearList();
                    }

                } catch (JSONException e) {
                    // A malformed body keeps the current rows; finally still updates the empty
                    // view.
                    e.printStackTrace();
                } finally {
                    updateEmptyState();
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
     * Field initializer, so it exists before initAdapter hands it to the adapter.
     */
    private WatchRecordAdapter.OnSellClickListener actionListener = new WatchRecordAdapter.OnSellClickListener() {

        @Override
        public void onSellClick(int position) {
            // Position indexes saleWatches, kept in step with the adapter by onPageLoaded and
            // updateEmptyState.
            final SaleWatchBean bean = saleWatches.get(position);

            String action = bean.getExchange_stage();
            // only exchange stages 10 and 40 start a chat about the goods
            if ("10".equals(action) || "40".equals(action)) {
                ((MySaleRecordActivity)getActivity()).startChatWithGoods(0,bean.getGid());
            }
        }

    };

    public void updateEmptyState() {
        // Re-reads the adapter's list so the count matches the visible rows.
        saleWatches = adapter.getSaleList();
        if (saleWatches.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }
}
