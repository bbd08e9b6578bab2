/*
 * Shows a paged list of unpaid orders with pull-to-refresh and load-more, and starts payment,
 * transfer-proof or detail screens from it. refreshOrders sets the refreshing flag and page,
 * requestOrders sends page p with type "pay" through the host activity, and the success callback
 * parses the data and page objects with Gson and passes them to onOrdersLoaded. onOrdersLoaded
 * clears or appends adapter rows and advances currentPage. The fields orders, currentPage and
 * refreshing are shared across these steps, and orders is reassigned from the adapter after loads
 * so that click positions match rows. onActivityResult chains payment to the pay-result screen,
 * the pay-result screen to order detail, and reports the returned topaid flag to the host
 * activity.
 */
package com.calvevex.swisstime_android.modules.watch.ui;

import android.app.Activity;
import android.content.Intent;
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
import com.calvevex.swisstime_android.modules.watch.adapter.OrderAdapter;
import com.calvevex.swisstime_android.modules.watch.navigation.GoodsNavigator;
import com.calvevex.swisstime_android.modules.watch.helper.OrderStageChecker;
import com.calvevex.swisstime_android.modules.watch.bean.OrderBean;
import com.calvevex.swisstime_android.ui.BaseLazyFragment;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.NetworkUtils;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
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
 * [未支付]
 *
 */

public class OrderNoPayFragment extends BaseLazyFragment {

    private ListView listView;
    private View noDataView;

    /**
     * Built in setupAdapter over the orders list; after each load orders is reassigned from
     * adapter.getData(), so both refer to what the adapter displays.
     */
    private OrderAdapter adapter;//adapter
    private List<OrderBean> orders = new ArrayList<>();
    /**
     * Page a refresh restarts from, so the first request of every refresh sends p = 1.
     */
    private final int firstPage = 1;
    /**
     * Page sent as p in the next request; only onOrdersLoaded advances it, after a successful
     * non-empty page.
     */
    private int currentPage = 1;//页码
    /**
     * Set by refreshOrders just before each request and read later in the response callback to
     * choose between replacing and appending rows.
     */
    private boolean refreshing = true; // 刷新还是加载

    private RefreshLayout refreshLayout;

    /**
     * Request codes for the screens started for result; onActivityResult switches on them to
     * decide what follows each return.
     */
    public static final int REQUEST_DETAIL = 101;
    public static final int REQUEST_PAY = 102;
    public static final int REQUEST_PAY_RESULT = 103;
    public static final int REQUEST_TRANSFER = 104;

    public static OrderNoPayFragment newInstance() {
        OrderNoPayFragment fragment = new OrderNoPayFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.activity_order_list, container, false);

        // bindViews must come first, because setupAdapter and bindListeners dereference the view
        // fields it assigns.
        bindViews(rootView);

        setupAdapter();

        onInit();

        bindListeners();

        return rootView;
    }

    private void bindViews(View view) {
        listView = (ListView) view.findViewById(R.id.listview);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        noDataView = view.findViewById(R.id.no_data_lay);
    }

    private void setupAdapter() {
        // The adapter starts from the orders list, which is empty until the first response
        // arrives.
        adapter = new OrderAdapter(orders, mActivity, 0);
        listView.setAdapter(adapter);
        // The adapter reports a row action through this listener with the row position, handled by
        // itemListener below.
        adapter.setItemListener(itemListener);

        // 设置刷新样式
        refreshLayout.setRefreshFooter(new BallPulseFooter(mActivity));
    }

    private void onInit() {

    }

    /**
     * Chooses the next screen by order stage: a transfer-stage order opens the transfer-proof
     * screen with REQUEST_TRANSFER, passing only the activity; any other order opens payment with
     * REQUEST_PAY, also passing this fragment. Null entries are skipped.
     */
    private OrderAdapter.OrderItemListener itemListener = new OrderAdapter.OrderItemListener() {
        @Override
        public void onItemAction(int position) {
            OrderBean order = orders.get(position);
            if (order != null) {
                String billSn = order.getBill_sn();
                if (OrderStageChecker.isTransferStage(order.getOrder_stage())) {
                    // 转账订单
                    GoodsNavigator.startTransferProof(R.string.go_back, getActivity(), billSn
                            , REQUEST_TRANSFER);
                } else {
                    // 非转账订单
                    GoodsNavigator.startPayment(R.string.go_back, mActivity
                            , OrderNoPayFragment.this
                            , billSn, REQUEST_PAY);
                }
            }
        }
    };

    private void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size check skips taps while no orders are loaded; otherwise the tapped row's
                // bill_sn opens the detail screen with REQUEST_DETAIL.
                if (orders.size() > 0) {
                    String billSn = orders.get(position).getBill_sn();
                    GoodsNavigator.startOrderDetail(R.string.go_back, mActivity
                            , OrderNoPayFragment.this, billSn, REQUEST_DETAIL);
                }
            }
        });

        // 刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull restarts paging at page 1; finishRefresh(1500) ends the indicator after a
                // fixed 1500 ms, independent of when the response arrives.
                refreshOrders(true);
                refreshlayout.finishRefresh(1500);
            }
        });
        // 加载
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more requests currentPage, which already points one past the last page
                // received; the indicator likewise stops after 1500 ms.
                refreshOrders(false);
                refreshlayout.finishLoadmore(1500);
            }
        });
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {

    }

    @Override
    protected void onFirstVisible() {
        LogUtils.debug("TAT", "no-pay 开始加载");
    }

    @Override
    public void onResume() {
        // Page 1 is reloaded on every resume, including each return from a screen started for
        // result, so the list is rebuilt after payment or transfer screens close.
        super.onResume();
        // 刷新视图
        refreshOrders(true);
    }

    /**
     * 刷新订单
     *
     * @param isRefresh
     */
    public void refreshOrders(boolean isRefresh) {
        // When offline, only a toast is shown: refreshing and currentPage keep their values and no
        // request is sent.
        if (!NetworkUtils.isNetworkConnected()) {
            Toast.makeText(mActivity, R.string.connect_disable, Toast.LENGTH_SHORT).show();
        } else {
            refreshing = isRefresh;

            if (refreshing) {
                // A refresh resets to firstPage; a load-more leaves currentPage as onOrdersLoaded
                // last advanced it.
                currentPage = firstPage;
            }

            requestOrders();
        }
    }

    /**
     * Example: a refresh with currentPage 1 receives 10 orders and total_pages 3, so the adapter
     * is cleared, 10 rows are added and currentPage becomes 2; the next load-more then asks for p
     * = 2.
     */
    private void onOrdersLoaded(List<OrderBean> resultList, PagerBean pagerBean) {

        if (refreshing) {
            adapter.clearData();
        }
        adapter.addData(resultList);

        // 当前总页码：如果总页码数==当前页，则显示没有更多数据
        int totalPages = pagerBean.getTotal_pages();
        // Equality test: with 3 total pages, setEnableLoadmore(false) is called when page 3 arrives. On any other
        // page it is not called.
        if (currentPage == totalPages) {
            // 没有更多数据了
            refreshLayout.setEnableLoadmore(false);
        }

        currentPage++;
        // Reassigned so the click handlers index the same list the adapter shows.
        orders = adapter.getData();
        adapter.notifyDataSetChanged();
    }

    private void requestOrders() {
        com.yanzhenjie.nohttp.rest.Request request = RequestBuilder.getInstance().buildRequest(mActivity, ApiUrls.orderWatchUrl, 0);
        // The request goes out through the host activity's sendRequest, so the fragment must be
        // attached to a MyOrderActivity, or the cast throws ClassCastException.
        request.add("p", currentPage);
        request.add("type", "pay");
        ((MyOrderActivity) getActivity()).sendRequest(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.debug("TAT", "我的订单-未付款、response= " + response.get());
                try {
                    // errcode is read with toString, so a JSON number 0 and a string "0" both
                    // match the "0" comparison.
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    String errcode = jsonObject.get("errcode").toString();
                    if ("0".equals(errcode)) {
                        String dataJson = jsonObject.get("data").toString();
                        // An empty data array does not advance the page; on a refresh it
                        // empties the list.
                        if (!"[]".equals(dataJson)) {

                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the full ArrayList<OrderBean>
                            // type, which Gson needs because generic types are erased at run time.
                            Type listType = new TypeToken<ArrayList<OrderBean>>() {
                            }.getType();
                            List<OrderBean> orderBeans = new ArrayList<OrderBean>();
                            orderBeans = gson.fromJson(dataJson, listType);
                            // The page object supplies total_pages, which onOrdersLoaded uses to
                            // stop load-more.
                            PagerBean pagerBean = gson.fromJson(jsonObject.get("page").toString(), PagerBean.class);

                            // 订单列表数据
                            onOrdersLoaded(orderBeans, pagerBean);
                        } else if (refreshing) {
                            // Both the field list and the adapter are cleared, covering the case
                            // where orders is a different list from the adapter's.
                            orders.clear();
                            adapter.clearData();
                        }
                    } else {
                        // Any non-zero errcode empties the list, whether the request was a refresh
                        // or a load-more.
                        orders.clear();
                        adapter.clearData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success, error codes and JSON parse errors alike; onFailed does
                    // not reach it.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK returns are handled; canceled returns change nothing here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Passes the topaid extra, false when absent, to the host activity; the instanceof
                // check skips the call under any other host.
                case REQUEST_DETAIL:
                    LogUtils.debug("TOT", "未支付页面刷新");
                    if (data != null) {
                        try {
                            LogUtils.debug("TOT", "订单详情-返回的");
                            Boolean topaid = data.getBooleanExtra("topaid",false);
                            if (getActivity() instanceof MyOrderActivity) {
                                ((MyOrderActivity) getActivity()).updatePaidState(topaid);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // When result is true, the payment extras are passed on under the same keys
                // PayResultActivity reads in initData, with REQUEST_PAY_RESULT. The topaid flag is
                // reported whether or not result was true.
                case REQUEST_PAY:
                    if (data != null) {
                        boolean paymentResult = data.getBooleanExtra("result", false);
                        if (paymentResult) {
                            String billSn = data.getStringExtra("bill_sn");
                            String amount = data.getStringExtra("amount");
                            String transId = data.getStringExtra("trans_id");
                            boolean is_paypal = data.getBooleanExtra("paypal", false);
                            boolean result_ok = data.getBooleanExtra("result_ok", false);
                            GoodsNavigator.startPayResult(R.string.go_back, mActivity
                                    , OrderNoPayFragment.this
                                    , billSn, amount
                                    , transId
                                    , is_paypal
                                    , result_ok
                                    , REQUEST_PAY_RESULT);
                        }
                        LogUtils.debug("TOT", "提交转账证明-返回的");
                        Boolean topaid = data.getBooleanExtra("topaid",false);
                        if (getActivity() instanceof MyOrderActivity) {
                            ((MyOrderActivity) getActivity()).updatePaidState(topaid);
                        }
                    }
                    break;
                // PayResultActivity returns bill_sn with RESULT_OK when its order-check row is
                // tapped, which leads here to the detail screen. Its chat path returns RESULT_OK
                // without data, so the null check drops that case.
                case REQUEST_PAY_RESULT:
                    if (data != null) {
                        LogUtils.debug("TOT", "未付款-跳转详情页");
                        String billSn = data.getStringExtra("bill_sn");
                        GoodsNavigator.startOrderDetail(R.string.go_back, mActivity
                                , OrderNoPayFragment.this, billSn
                                , REQUEST_DETAIL);
                    }
                    break;
                // Same topaid reporting as the detail branch, for returns from the transfer-proof
                // screen.
                case REQUEST_TRANSFER:
                    if (data != null) {
                        try {
                            LogUtils.debug("TOT", "提交转账证明-返回的");
                            Boolean topaid = data.getBooleanExtra("topaid",false);
                            if (getActivity() instanceof MyOrderActivity) {
                                ((MyOrderActivity) getActivity()).updatePaidState(topaid);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Only the no-data view is toggled; the list view stays visible in both cases.
     */
    public void updateEmptyView() {
        orders = adapter.getData();
        if (orders.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }
}
