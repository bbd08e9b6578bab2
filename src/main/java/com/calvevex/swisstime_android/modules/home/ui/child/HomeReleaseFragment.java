/*
 * Shows a paged, two-column grid of GoodsBean items loaded from ApiUrls.watchReleaseUrl, with a
 * placeholder view when the grid is empty. onResume calls refresh(true), which restarts at page 1.
 * Scrolling to the end calls refresh(false), which continues from currentPage. Each response is
 * parsed from JSON, and a non-empty page goes to handleDataLoaded, which clears or appends adapter
 * items, decides whether load-more continues, and advances currentPage. The shared isRefresh flag
 * carries the choice made in refresh over to the response handler.
 */
package com.calvevex.swisstime_android.modules.home.ui.child;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.bean.PagerBean;
import com.calvevex.swisstime_android.modules.home.adapter.ReleaseAdapter;
import com.calvevex.swisstime_android.modules.watch.bean.GoodsBean;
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

public class HomeReleaseFragment extends BaseLazyFragment {

    public static final int CODE_201 = 201;
    public static final int CODE_202 = 202;
    public static final int CODE_203 = 203;
    private SwipeMenuRecyclerView recyclerView;
    private ReleaseAdapter adapter;
    private List<GoodsBean> goodsList = new ArrayList<>();
    private View noDataView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * The first page number sent as "p"; a refresh always resets currentPage to this value.
     */
    private final int firstPage = 1;
    private int currentPage = firstPage;
    /**
     * Recorded by refresh and read by handleDataLoaded when the response arrives, choosing between
     * replacing and appending items.
     */
    private boolean isRefresh = true;

    //创建Fragment实例
    public static HomeReleaseFragment newInstance() {
        HomeReleaseFragment fragment = new HomeReleaseFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_bottom_list, container, false);

        // initRecyclerView uses the views found by bindViews, so these two calls must stay in this
        // order.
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
        // Pull-to-refresh is disabled, so data is reloaded only on resume or extended through
        // load-more.
        refreshLayout.setEnabled(false);
        recyclerView.useDefaultLoadMore();
        recyclerView.setLoadMoreListener(loadMoreListener);
        // Two columns in a vertical staggered grid, so each column stacks its items independently.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new ReleaseAdapter(goodsList, mActivity);
        recyclerView.setAdapter(adapter);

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
        // When offline, only a toast appears; neither the paging state nor the refresh flag
        // changes, and nothing is fetched.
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
     * Example with total_pages 2: the refresh shows page 1, and 1 != 2 keeps load-more on, with
     * currentPage becoming 2. The next load-more shows page 2, and 2 == 2 passes false as the
     * second loadMoreFinish argument, leaving currentPage at 3.
     */
    private void handleDataLoaded(List<GoodsBean> goodsBeanList, PagerBean pageBean) {
        if (isRefresh) {
            adapter.clearData();
        }
        adapter.addData(goodsBeanList);
        int totalPage = pageBean.getTotal_pages();

        if (currentPage == totalPage) {
            recyclerView.loadMoreFinish(false, false);
        } else {
            recyclerView.loadMoreFinish(false, true);
        }
        // Moved on only after the comparison, so the last-page check sees the page that was just
        // added.
        currentPage++;
    }

    private void fetchList() {
        // Ten rows per page, with the page taken from currentPage at the moment of the call.
        final Request request = RequestBuilder.getInstance().buildRequest(mActivity, ApiUrls.watchReleaseUrl, 0);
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
                LogUtils.logDebug("TAT", "最新发布商品列表、response=" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    // errcode "0" carries data and "40100" ends load-more; any other value only
                    // leads to updateEmptyView. A missing key throws JSONException.
                    String errcode = jsonObject.get("errcode").toString();
                    if ("0".equals(errcode)) {
                        List<GoodsBean> goodsBeanList;
                        Gson gson = new Gson();
                        String data = jsonObject.get("data").toString();
                        // A successful but empty "data" array changes nothing: the adapter keeps
                        // its items, currentPage stays the same, and loadMoreFinish is not called.
                        if (!"[]".equals(data)) {
                            Type listType = new TypeToken<ArrayList<GoodsBean>>() {
                            }.getType();
                            goodsBeanList = new ArrayList<>();
                            goodsBeanList = gson.fromJson(data, listType);
                            //上拉加载到底
                            String page = jsonObject.get("page").toString();
                            // The "page" object gives total_pages, which is needed to decide
                            // whether load-more continues.
                            PagerBean pageBean = gson.fromJson(page, PagerBean.class);
                            handleDataLoaded(goodsBeanList, pageBean);
                        }
                    } else if ("40100".equals(errcode)) {//达到数据底部、没有更多数据了
                        recyclerView.loadMoreFinish(false, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether parsing succeeds or throws JSONException, and shows the
                    // placeholder only when the adapter's list has no items.
                    updateEmptyView();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }

            @Override
            public void onFinish(int what) {
                // Paired with showLoading in onStart.
                hideLoading();
            }
        });
    }


    //根据数据是否为空来控制UI显示
    public void updateEmptyView() {
        // Reads the adapter's own list, so the check reflects what is displayed after clears and
        // appends.
        goodsList = adapter.getDataList();
        if (goodsList.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume.
        refresh(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
