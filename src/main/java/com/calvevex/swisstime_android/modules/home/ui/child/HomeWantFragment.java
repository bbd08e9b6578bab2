/*
 * Shows a paged, single-column list of HomeWantWatchBean items loaded from
 * ApiUrls.watchBuyGoodsUrl; tapping an item opens its detail screen. Each onResume calls
 * refresh(true), which resets to page 1, and reaching the end of the list calls refresh(false) to
 * fetch the next page. Parsed pages go to handleDataLoaded, which updates the adapter and
 * currentPage. updateEmptyView then shows or hides the placeholder and points wantList at the
 * adapter's list. The click listener reads wantList, so item lookups follow what the adapter holds
 * after each response.
 */
package com.calvevex.swisstime_android.modules.home.ui.child;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.bean.PagerBean;
import com.calvevex.swisstime_android.modules.home.adapter.WantAdapter;
import com.calvevex.swisstime_android.modules.home.bean.HomeWantWatchBean;
import com.calvevex.swisstime_android.modules.home.support.HomeNavigator;
import com.calvevex.swisstime_android.ui.BaseLazyFragment;
import com.calvevex.swisstime_android.ui.MainActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.NetworkUtils;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeWantFragment extends BaseLazyFragment {

    public static final int CODE_201 = 201;
    public static final int CODE_202 = 202;
    public static final int CODE_203 = 203;
    private SwipeMenuRecyclerView recyclerView;
    private WantAdapter adapter;
    private List<HomeWantWatchBean> wantList = new ArrayList<>();
    private View noDataView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Page numbers start at 1 in the "p" parameter, and refresh returns currentPage here.
     */
    private final int firstPage = 1;
    private int currentPage = firstPage;
    /**
     * Written in refresh and read when the response is handled, so it decides whether the adapter
     * is cleared before the new page is added.
     */
    private boolean isRefresh = true;

    //创建Fragment实例
    public static HomeWantFragment newInstance() {
        HomeWantFragment fragment = new HomeWantFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_bottom_list, container, false);

        // The views must be bound before initRecyclerView, which uses recyclerView and
        // refreshLayout right away.
        bindViews(view);
        initRecyclerView();
        initData();
        initListeners();

        return view;
    }

    //控件绑定
    private void bindViews(View view) {
        recyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.listview);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        noDataView = view.findViewById(R.id.no_data_lay);
    }

//初始化RecyclerView

    public void initRecyclerView() {
        // The swipe gesture is off, so new data comes only from onResume and load-more.
        refreshLayout.setEnabled(false);
        recyclerView.useDefaultLoadMore();
        recyclerView.setLoadMoreListener(loadMoreListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new WantAdapter(wantList, mActivity);
        recyclerView.setAdapter(adapter);
        // Clicks report an adapter position, which itemClickListener resolves against wantList.
        adapter.setItemClickListener(itemClickListener);
    }


    private void initData() {
    }

    private void initListeners() {

    }

    // 刷新与载入更多事件监听
    private SwipeMenuRecyclerView.LoadMoreListener loadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            refresh(false);
        }
    };

    //刷新方法
    public void refresh(boolean isRefresh) {
        // With no network, a toast is the only effect: paging state stays the same and no request
        // goes out.
        if (!NetworkUtils.isNetworkConnected()) {
            Toast.makeText(mActivity, R.string.connect_disable, Toast.LENGTH_SHORT).show();
            return;
        }
        this.isRefresh = isRefresh;
        if (this.isRefresh) {
            currentPage = firstPage;
        }
        fetchList();
    }


    /**
     * Example with total_pages 1: the refresh loads page 1, and 1 == 1 sends false as the second
     * loadMoreFinish argument, so no further page is asked for; currentPage becomes 2. With more
     * pages, each load-more adds its page until currentPage equals total_pages.
     */
    private void handleDataLoaded(List<HomeWantWatchBean> wantWatchBeanList, PagerBean pageBean) {
        if (isRefresh) {
            adapter.clearData();
        }
        adapter.addData(wantWatchBeanList);
        int totalPage = pageBean.getTotal_pages();

        if (currentPage == totalPage) {
            recyclerView.loadMoreFinish(false, false);
        } else {
            recyclerView.loadMoreFinish(false, true);
        }
        // Incremented after the last-page test, so the next fetch requests the following page.
        currentPage++;
    }

    private void fetchList() {
        // A new request is built for each fetch, asking for ten rows of page currentPage.
        final Request request = RequestBuilder.getInstance().buildRequest(mActivity, ApiUrls.watchBuyGoodsUrl, 0);
        request.add("rows", 10);
        request.add("p", currentPage);
        request.add("brand_id", "");

        ((MainActivity) getActivity()).request(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                showLoading();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.logDebug("TAT", "最新求购商品列表、response=" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    // "0" means data is present and "40100" means there is no more data; other
                    // codes fall through to updateEmptyView only. A missing key throws
                    // JSONException.
                    String errcode = jsonObject.get("errcode").toString();
                    if ("0".equals(errcode)) {
                        List<HomeWantWatchBean> wantWatchBeanList;
                        Gson gson = new Gson();
                        String data = jsonObject.get("data").toString();
                        // With an empty "data" array the adapter, currentPage and load-more state
                        // are all left as they were.
                        if (!"[]".equals(data)) {
                            Type listType = new TypeToken<ArrayList<HomeWantWatchBean>>() {
                            }.getType();
                            wantWatchBeanList = gson.fromJson(data, listType);
                            wantList = wantWatchBeanList;
                            //上拉加载到底
                            String page = jsonObject.get("page").toString();
                            // total_pages from "page" tells handleDataLoaded when to stop
                            // load-more.
                            PagerBean pageBean = gson.fromJson(page, PagerBean.class);
                            handleDataLoaded(wantList, pageBean);
                        }
                    } else if ("40100".equals(errcode)) {//达到数据底部、没有更多数据了
                        recyclerView.loadMoreFinish(false, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Kept in finally so the placeholder and wantList are updated even after a
                    // JSONException.
                    updateEmptyView();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }

            @Override
            public void onFinish(int what) {
                // Hides the loading indicator shown in onStart once the request ends.
                hideLoading();
            }
        });
    }


    //根据数据是否为空来控制UI显示
    public void updateEmptyView() {
        // Click handling indexes this list, so it is taken from adapter.getDataList() after each
        // response.
        wantList = adapter.getDataList();
        if (wantList.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from the first page, replacing the items when a non-empty page
        // arrives.
        refresh(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //点击条目跳转至求购详情
    private WantAdapter.WantItemClickListener itemClickListener = new WantAdapter.WantItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Nothing happens while the list is empty; otherwise the clicked row's bill_sn is
            // passed to HomeNavigator together with R.string.go_back to open the detail screen.
            if (wantList.size() > 0){
                HomeNavigator.openWantBuyDetail(R.string.go_back, mActivity, wantList.get(position).getBill_sn());
            }
        }
    };

}
