/*
 * Quick-sale tab that lists FreeSaleBean records page by page with pull-to-refresh and load-more.
 * onCreateView finds the views, creates the FreeSaleAdapter over the sales list, calls
 * autoRefresh, and then wires the refresh and load-more listeners, both of which call loadSales.
 * loadSales resets or keeps the page counter, and requestSales sends that page as p through the
 * host MySaleRecordActivity's sendRequest. The response handler parses rows and paging and hands
 * them to onDataLoaded, and the empty-state view is updated after every handled response.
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

/***
 * 极速售卖
 */

public class FastSaleFragment extends BaseLazyFragment {

    public static FastSaleFragment newInstance() {
        return new FastSaleFragment();
    }

    private ListView listView;
    private RefreshLayout refreshLayout;
    private View noDataLayout;

    /**
     * Starts as the list handed to the adapter and is reassigned from adapter.getFreeSales() after
     * each load, so it follows the rows the adapter shows.
     */
    private List<FreeSaleBean> sales = new ArrayList<>();
    private FreeSaleAdapter adapter;
    private final int startPage = 1;
    /**
     * Page number sent with the next request; reset to startPage by a refresh and advanced by
     * onDataLoaded.
     */
    private int currentPage = startPage;
    /**
     * Records whether the pending request came from a refresh; read when its response reaches
     * onDataLoaded.
     */
    private boolean isRefresh = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_order_list, container, false);

        initViews(view);
        // Must run after initViews, since it uses the listView and refreshLayout found there.
        initAdapter();
        startRefresh();
        initListeners();

        return view;
    }

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.listview);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        noDataLayout = view.findViewById(R.id.no_data_lay);
    }

    private void initAdapter() {
        adapter = new FreeSaleAdapter(sales, mActivity);
        listView.setAdapter(adapter);
        adapter.setOnMoreClickListener(clickListener);
        refreshLayout.setRefreshFooter(new BallPulseFooter(mActivity));
    }

    private void startRefresh() {
        refreshLayout.autoRefresh();
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadSales(true);
                // The header closes after a fixed 1000 ms delay set here, not in the response
                // handler.
                refreshLayout.finishRefresh(1000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadSales(false);
                refreshLayout.finishLoadmore(1000);
            }
        });

    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {

    }

    @Override
    protected void onFirstVisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 加载极速售卖列表
     */
    public void loadSales(boolean isRefresh) {
        // When offline only a toast is shown; isRefresh, currentPage and the rows stay unchanged.
        if (!NetworkUtils.isNetworkConnected()) {
            Toast.makeText(mActivity, R.string.connect_disable, Toast.LENGTH_SHORT).show();
            return;
        }

        this.isRefresh = isRefresh;
        if (this.isRefresh) {
            currentPage = startPage;
        }
        requestSales();
    }

    /**
     * The parameter sales shadows the field, so the field is updated through this.sales. A refresh
     * clears old rows before adding the new ones, while a load-more appends.
     */
    private void onDataLoaded(List<FreeSaleBean> sales, PagerBean page) {
        if (isRefresh) {
            adapter.clearFreeSales();
        }
        adapter.addFreeSales(sales);

        int totalPage = page.getTotal_pages();
        // Load-more is turned off when the page just added equals total_pages. With 2 pages, a
        // refresh loads page 1 and moves currentPage to 2. One load-more then fetches page 2; 2
        // equals 2, so load-more stops and currentPage becomes 3.
        if (currentPage == totalPage) {
            refreshLayout.setEnableLoadmore(false);
        }
        currentPage++;

        this.sales = adapter.getFreeSales();
        adapter.notifyDataSetChanged();
    }

    private void requestSales() {
        com.yanzhenjie.nohttp.rest.Request request = RequestBuilder.getInstance().buildRequest
                (mActivity, ApiUrls.watchQuickSaleUrl, 0);
        // The cast requires this fragment to be hosted by MySaleRecordActivity; in any other
        // activity it throws ClassCastException.
        request.add("p", currentPage);
        ((MySaleRecordActivity) getActivity()).sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.debug("TAT", "极速售卖列表、response= " + response.get());
                try {
                    // A response lacking errcode, data or page makes org.json throw JSONException,
                    // which is printed and leaves the rows as they were.
                    JSONObject json = new JSONObject(response.get().toString());
                    String errcode = json.get("errcode").toString();
                    // errcode "0" is success. Anything else clears sales and calls
                    // adapter.clearFreeSales. A data value of "[]" is skipped, so the rows and page
                    // number stay as they were.
                    if ("0".equals(errcode)) {
                        String data = json.get("data").toString();
                        if (!"[]".equals(data)) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<FreeSaleBean>>() {
                            }.getType();
                            List<FreeSaleBean> items = new ArrayList<>();
                            // The TypeToken carries the generic element type, so Gson builds
                            // FreeSaleBean objects rather than plain maps.
                            items = gson.fromJson(data, type);

                            PagerBean page = gson.fromJson(json.get("page").toString(), PagerBean.class);

                            onDataLoaded(items, page);
                        }
                    } else {
                        sales.clear();
                        adapter.clearFreeSales();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Placed in finally so the empty-state view is rechecked after rows, an error
                    // code, an empty page or a parse error alike.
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


    /**
     * 更新空布局
     */
    public void updateEmptyView() {
        // Re-reads the adapter's list before the size check; noDataLayout is visible only when
        // there are no rows.
        sales = adapter.getFreeSales();
        if (sales.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 极速售卖列表 操作
     */
    private FreeSaleAdapter.OnMoreClickListener clickListener = new FreeSaleAdapter.OnMoreClickListener() {
        @Override
        public void onItemClick(int position) {
        }
    };

}
