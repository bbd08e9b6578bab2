/*
 * Shows a paged list of watch estimates in a ListView with pull-to-refresh and load-more.
 * onCreateView finds the views, attaches the adapter, starts a refresh and registers listeners.
 * Each refresh or load-more goes through requestData into requestEstimates, which sends page
 * currentPage through the hosting MySaleRecordActivity. A successful reply flows into
 * onDataLoaded, which replaces or appends adapter rows, advances currentPage and turns load-more
 * off on the last page. The refreshing flag, currentPage and the estimates list are shared between
 * the request and the response callback. estimates is re-pointed at the adapter's list after each
 * load so that item clicks index the rows on screen.
 */
package com.calvevex.swisstime_android.modules.login.ui;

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
import com.calvevex.swisstime_android.modules.login.bean.EstimateBean;
import com.calvevex.swisstime_android.modules.login.navigation.LoginNavigator;
import com.calvevex.swisstime_android.modules.me.adapter.EstimateAdapter;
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

public class EvaWatchFragment extends BaseLazyFragment {
    /**
     * Shown by updateEmptyView whenever the adapter holds no rows.
     */
    private View emptyView;
    private ListView listView;
    private RefreshLayout refreshLayout;

    private EstimateAdapter adapter;

    private List<EstimateBean> estimates = new ArrayList<>();
    // tags for the rest page numbber、the pull refresh and load more
    private final int firstPage = 1;
    /**
     * One-based number of the next page to request; it is reset on refresh and incremented after
     * each non-empty page.
     */
    private int currentPage = firstPage;
    /**
     * Read when the response arrives, so it reflects the most recent requestData call, not
     * necessarily the request being answered.
     */
    private boolean refreshing = true;

    public static EvaWatchFragment newInstance() {
        return new EvaWatchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_order_list, container, false);
        initViews(rootView);
        setupAdapter();
        autoRefresh();
        setListeners();
        return rootView;
    }

    private void initViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.listview);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        emptyView = rootView.findViewById(R.id.no_data_lay);
    }

    private void setupAdapter() {
        adapter = new EstimateAdapter(estimates, mActivity);
        listView.setAdapter(adapter);
        adapter.setOnMoreClickListener(adapterListener);
        refreshLayout.setRefreshFooter(new BallPulseFooter(mActivity));
    }

    /**
     * A field initializer runs before onCreateView, so this listener already exists when
     * setupAdapter registers it; its click handler does nothing.
     */
    private EstimateAdapter.OnMoreClickListener adapterListener = new EstimateAdapter.OnMoreClickListener() {

        @Override
        public void onItemClick(int index) {
        }
    };

    private void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    private void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows whose status is "1" open the detail screen with that row's bill_sn;
                // taps on rows with any other status are ignored.
                if (estimates.size() > 0) {
                    if("1".equals(estimates.get(position).getStatus())){
                        LoginNavigator.startEstimateDetail(R.string.go_back,mActivity,estimates.get(position).getBill_sn());
                    }
                }

            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestData(true);
                // The spinner is closed after 1000 ms whether or not the response has arrived.
                refreshlayout.finishRefresh(1000);
            }
        });

        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                requestData(false);
                refreshlayout.finishLoadmore(1000);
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


    /*
    request estimate
     */
    public void requestData(boolean refresh) {
        // Offline, the method returns before touching refreshing or currentPage, so the paging
        // state is unchanged.
        if (!NetworkUtils.isNetworkConnected()) {
            Toast.makeText(mActivity, R.string.connect_disable, Toast.LENGTH_SHORT).show();
            return;
        }
        refreshing = refresh;
        if (refreshing) {
            currentPage = firstPage;
            // Load-more is re-enabled because reaching the last page on an earlier load turned it
            // off.
            refreshLayout.setEnableLoadmore(true);
        }
        requestEstimates();
    }


    /**
     * Worked example with total_pages 3: a refresh loads p=1 and currentPage becomes 2, a
     * load-more loads p=2 and it becomes 3, and a load-more of p=3 matches total_pages, so
     * load-more is disabled and currentPage becomes 4. The test is equality only, so a total_pages
     * of 0 never disables load-more.
     */
    private void onDataLoaded(List<EstimateBean> loaded, PagerBean pagerBean) {
        //refresh the list, clear fist
        if (refreshing) {
            adapter.clearEstimates();
        }
        adapter.addEstimates(loaded);

        //total pages
        int totalPages = pagerBean.getTotal_pages();
        if (currentPage == totalPages) {
            refreshLayout.setEnableLoadmore(false);
        }

        // next time load next page
        ++currentPage;

        // Keeps the click handler's list in line with the adapter's rows, so a position maps to
        // the row shown.
        estimates = adapter.getEstimates();
        adapter.notifyDataSetChanged();
    }

    /**
     * request the current page of estimates
     */
    private void requestEstimates() {
        com.yanzhenjie.nohttp.rest.Request request = RequestBuilder.getInstance().buildRequest(mActivity, ApiUrls.watchEstimateAltUrl, 0);
        // The server pages by the "p" parameter, taken from currentPage.
        request.add("p", currentPage);

        ((MySaleRecordActivity) getActivity()).sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.debug("TAT", "\u4f30\u4ef7\u8155\u8868\u5217\u8868\u3001response= " + response.get());
                try {
                    JSONObject object = new JSONObject(response.get().toString());
                    if ("0".equals(object.get("errcode").toString())) {
                        String dataContent = object.get("data").toString();
                        // An empty "[]" array skips onDataLoaded: a refresh empties the rows, a
                        // load-more keeps them and currentPage.
                        if (!"[]".equals(dataContent)) {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<EstimateBean>>() {
                            }.getType();
                            List<EstimateBean> loaded = new ArrayList<>();
                            loaded = gson.fromJson(dataContent, listType);

                            // The "page" object supplies total_pages, which onDataLoaded compares
                            // with currentPage.
                            String pageContent = object.get("page").toString();
                            PagerBean pagerBean = gson.fromJson(pageContent, PagerBean.class);
                            onDataLoaded(loaded, pagerBean);
                        } else if (refreshing) {
                            adapter.clearEstimates();
                        }
                    } else {
                        // A non-"0" errcode empties both the local list and the adapter, even on a
                        // load-more.
                        estimates.clear();
                        adapter.clearEstimates();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after every successful callback, including a parse error, but onFailed
                    // does nothing, so a network failure leaves the empty view as it was.
                    updateEmptyView();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }

            @Override
            public void onStart(int what) {
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Visibility is decided from the adapter's list, not the possibly stale estimates field.
     */
    public void updateEmptyView() {
        estimates = adapter.getEstimates();

        if (estimates.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

    }
}
