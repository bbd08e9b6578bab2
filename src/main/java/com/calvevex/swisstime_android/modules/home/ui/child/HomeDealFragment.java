/*
 * Shows a paged, single-column list of HomeDealWatchBean items loaded from ApiUrls.orderDealtUrl,
 * with a placeholder view when the list is empty. Each onResume calls refresh(true), which resets
 * currentPage to the first page and calls fetchList. Reaching the end of the list calls
 * refresh(false), which requests the next page. A successful response is parsed and passed to
 * handleDataLoaded, which replaces or appends adapter items and advances currentPage. The
 * isRefresh and currentPage fields link each request to how its response is applied.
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
import com.calvevex.swisstime_android.modules.home.adapter.HomeDealAdapter;
import com.calvevex.swisstime_android.modules.home.bean.HomeDealWatchBean;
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

public class HomeDealFragment extends BaseLazyFragment {

    public static final int CODE_201 = 201;
    public static final int CODE_202 = 202;
    public static final int CODE_203 = 203;
    private SwipeMenuRecyclerView recyclerView;
    private HomeDealAdapter adapter;
    private List<HomeDealWatchBean> dealList = new ArrayList<>();
    private View noDataView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Pages sent in the "p" parameter are numbered from 1, and every refresh restarts at this
     * value.
     */
    private final int firstPage = 1;
    private int currentPage = firstPage;
    /**
     * Set by refresh before each request and read again when the response arrives, where it
     * decides whether handleDataLoaded clears the adapter before adding items.
     */
    private boolean isRefresh = true;

    //创建Fragment实例
    public static HomeDealFragment newInstance() {
        HomeDealFragment fragment = new HomeDealFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_bottom_list, container, false);

        // bindViews must run first, because initRecyclerView dereferences recyclerView and
        // refreshLayout, which stay null until they are bound.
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
        // The swipe gesture is turned off, so new data arrives only through onResume and the
        // load-more callback.
        refreshLayout.setEnabled(false);
        recyclerView.useDefaultLoadMore();
        recyclerView.setLoadMoreListener(loadMoreListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new HomeDealAdapter(dealList, mActivity);
        recyclerView.setAdapter(adapter);

    }


    private void initData() {
    }

    private void initListeners() {

    }

    // 刷新与载入更多事件监听
    private SwipeMenuRecyclerView.LoadMoreListener loadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        // Continues from currentPage without resetting it, so each call asks for the page after
        // the last one handled.
        @Override
        public void onLoadMore() {
            refresh(false);
        }
    };

    //刷新方法
    public void refresh(boolean isRefresh) {
        // With no connection only a toast is shown; isRefresh and currentPage keep their old
        // values and no request is sent.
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
     * Example with total_pages 3: the refresh loads page 1, and since 1 != 3 load-more stays on
     * and currentPage becomes 2. Load-more then fetches pages 2 and 3. At page 3, 3 == 3, so the
     * second loadMoreFinish argument is false, and currentPage ends at 4.
     */
    private void handleDataLoaded(List<HomeDealWatchBean> dealWatchBeanList, PagerBean pageBean) {
        if (isRefresh) {
            adapter.clearData();
        }
        adapter.addData(dealWatchBeanList);
        int totalPage = pageBean.getTotal_pages();

        if (currentPage == totalPage) {
            recyclerView.loadMoreFinish(false, false);
        } else {
            recyclerView.loadMoreFinish(false, true);
        }
        // Incremented after the comparison, so the check uses the page just shown and the next
        // fetch asks for the following page.
        currentPage++;
    }

    private void fetchList() {
        // Built fresh on every call so that "p" carries the current page; each page asks for ten
        // rows.
        final Request request = RequestBuilder.getInstance().buildRequest(mActivity, ApiUrls.orderDealtUrl, 0);
        request.add("rows", 10);
        // The request is then sent through the host activity, which must be a MainActivity or the
        // cast throws ClassCastException.
        request.add("p", currentPage);
        ((MainActivity) getActivity()).request(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                showLoading();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.logDebug("TAT", "最新成交列表、response=" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    // A missing key makes get throw JSONException. An errcode other than "0" or
                    // "40100" changes nothing but the empty view.
                    String errcode = jsonObject.get("errcode").toString();
                    if ("0".equals(errcode)) {
                        List<HomeDealWatchBean> dealWatchBeanList;
                        Gson gson = new Gson();
                        String data = jsonObject.get("data").toString();
                        // An empty page skips handleDataLoaded and currentPage does not move; a
                        // refresh still drops the old items, and load-more ends.
                        if (!"[]".equals(data)) {
                            Type listType = new TypeToken<ArrayList<HomeDealWatchBean>>() {
                            }.getType();
                            dealWatchBeanList = gson.fromJson(data, listType);
                            dealList = dealWatchBeanList;
                            //上拉加载到底
                            String page = jsonObject.get("page").toString();
                            // total_pages from the "page" object is what handleDataLoaded compares
                            // against to stop load-more.
                            PagerBean pageBean = gson.fromJson(page, PagerBean.class);
                            handleDataLoaded(dealList, pageBean);
                        } else {
                            if (isRefresh) {
                                adapter.clearData();
                                adapter.notifyDataSetChanged();
                            }
                            recyclerView.loadMoreFinish(false, false);
                        }
                    } else if ("40100".equals(errcode)) {//达到数据底部、没有更多数据了
                        recyclerView.loadMoreFinish(false, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Placed in finally so that the placeholder is updated even when JSON parsing
                    // throws.
                    updateEmptyView();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }

            @Override
            public void onFinish(int what) {
                // Hides the loading indicator that onStart showed.
                hideLoading();
            }
        });

    }


    //根据数据是否为空来控制UI显示
    public void updateEmptyView() {
        // dealList is re-pointed to adapter.getDataList() here, replacing the page list assigned in
        // fetchList.
        dealList = adapter.getDataList();
        if (dealList.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every return to this fragment reloads from page 1, and the old items are replaced once a
        // non-empty page arrives.
        refresh(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
