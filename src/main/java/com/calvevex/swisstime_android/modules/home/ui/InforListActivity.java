/*
 * Shows a paged list of info items in a two-column staggered grid, with three tabs that map to
 * server types 0, 2 and 3. Pull-to-refresh, load-more and tab clicks all go through loadList,
 * which resets page on refresh and calls requestList. A good reply is parsed into InforBean items
 * plus a PagerBean and handed to showPage, which clears on refresh, appends, stops load-more at
 * the last page and advances page. page, refreshing and tabType are shared between the click
 * handlers and the response callback. Item clicks map a position in the adapter's list to a bean
 * and open its detail screen through HomeNavigator.
 */
package com.calvevex.swisstime_android.modules.home.ui;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.bean.PagerBean;
import com.calvevex.swisstime_android.modules.home.adapter.InforAdapter;
import com.calvevex.swisstime_android.modules.home.bean.InforBean;
import com.calvevex.swisstime_android.modules.home.support.HomeNavigator;
import com.calvevex.swisstime_android.ui.BaseActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.NetworkUtils;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.Request;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InforListActivity extends BaseActivity {

    /**
     * Holds the displayed items; showPage and the error branch change them only through clearData
     * and addData.
     */
    private InforAdapter adapter;

    @BindView(R.id.infor_back_iv)
    ImageView inforBackIv;

    @BindView(R.id.infor_title_all_tv)
    TextView inforTitleAllTv;

    @BindView(R.id.infor_title_article_tv)
    TextView inforTitleArticleTv;

    @BindView(R.id.infor_title_video_tv)
    TextView inforTitleVideoTv;

    @BindView(R.id.infor_list)
    RecyclerView mListView;

    @BindView(R.id.no_data_lay)
    View mNodataView;

    @BindView(R.id.refreshLayout)
    com.scwang.smartrefresh.layout.api.RefreshLayout mRefreshLayout;

    private int tabType = 0; //首页资讯列表请求 0：新闻列表  2:文章 3:视频

    /**
     * After the first page is shown this refers to the adapter's own list, and onItemClick reads
     * beans from it by position.
     */
    private List<InforBean> inforList = new ArrayList<>();

    private final int firstPage = 1;
    /**
     * Next page to request; reset to firstPage on refresh and advanced by showPage after each page
     * is added.
     */
    private int page = firstPage;
    /**
     * Whether the next reply replaces the list rather than appending; set by loadList and read
     * when the reply arrives in requestList and showPage.
     */
    private boolean refreshing = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_infor_list;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadList(true);
                // finishRefresh(1000) closes the indicator after a 1000 ms delay, independent of
                // when the request completes.
                refreshLayout.finishRefresh(1000);
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // As with refresh, the footer closes after a fixed 1000 ms delay.
                loadList(false);
                refreshLayout.finishLoadmore(1000);
            }
        });

    }

    @Override
    protected void initListeners() {
        inforTitleAllTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        inforTitleArticleTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        inforTitleVideoTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Tab 0 is highlighted to match the initial tabType of 0.
        selectTab(0);

        mRefreshLayout.setRefreshFooter(new BallPulseFooter(this));


        mListView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // inforList is later reassigned to adapter.getDataList(), so onItemClick positions match the
        // adapter.
        adapter = new InforAdapter(this, inforList);

        mListView.setAdapter(adapter);
        adapter.setItemClickListener(itemClickListener);
    }

    @Override
    protected void initWidgets() {
        // Fires the refresh listener, so the first page is loaded through loadList(true).
        mRefreshLayout.autoRefresh();
    }

    @OnClick({R.id.infor_back_iv, R.id.infor_title_all_tv, R.id.infor_title_article_tv, R.id.infor_title_video_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.infor_back_iv:
                finish();
                break;
            // Each tab sets the server type (0, 2 or 3), highlights its label by index (0, 1 or
            // 2), hides the empty view and reloads from page 1.
            case R.id.infor_title_all_tv:
                tabType = 0;
                selectTab(0);
                mNodataView.setVisibility(View.GONE);
                loadList(true);
                break;
            case R.id.infor_title_article_tv:
                tabType = 2;
                selectTab(1);
                mNodataView.setVisibility(View.GONE);
                loadList(true);
                break;
            case R.id.infor_title_video_tv:
                tabType = 3;
                selectTab(2);
                mNodataView.setVisibility(View.GONE);
                loadList(true);
                break;
            default:
                break;
        }
    }

    private void selectTab(int pos) {
        switch (pos) {
            case 0:
                inforTitleAllTv.setSelected(true);
                inforTitleArticleTv.setSelected(false);
                inforTitleVideoTv.setSelected(false);
                break;
            case 1:
                inforTitleAllTv.setSelected(false);
                inforTitleArticleTv.setSelected(true);
                inforTitleVideoTv.setSelected(false);
                break;
            case 2:
                inforTitleAllTv.setSelected(false);
                inforTitleArticleTv.setSelected(false);
                inforTitleVideoTv.setSelected(true);
                break;
        }
    }

    public void loadList(boolean refreshing) {
        // Without network the call returns before touching refreshing or page, so a later load
        // continues from the same page.
        if (!NetworkUtils.isNetworkConnected()) {
            Toast.makeText(InforListActivity.this, R.string.connect_disable, Toast.LENGTH_SHORT).show();
            return;
        }
        this.refreshing = refreshing;
        if (this.refreshing) {
            page = firstPage;
        }
        requestList();
    }

    private void showPage(List<InforBean> list, PagerBean pageBean) {
        // On refresh the old items go and load-more is re-enabled, since an earlier last page may
        // have disabled it.
        if (refreshing) {
            adapter.clearData();
            mRefreshLayout.setEnableLoadmore(true);
            mListView.scrollTo(0, 0);
        }
        adapter.addData(list);

        int totalPages = pageBean.getTotal_pages();
        // With total_pages 3, pages 1 and 2 only advance page, to 2 and 3; after page 3 is added
        // load-more is turned off and page becomes 4.
        if (page == totalPages) {
            mRefreshLayout.setEnableLoadmore(false);
        }

        page++;
        // Keeps the click list pointing at the adapter's list after appending.
        inforList = adapter.getDataList();
        adapter.notifyDataSetChanged();
    }

    private void requestList() {
        Request request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.newsListsUrl, 0);
        // Sends the page number, 6 rows per page and the current tab's type.
        request.add("p", page);
        request.add("rows", 6);
        request.add("type", tabType);
        request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.log("TAT", "资讯列表、response= " + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    String code = jsonObject.get("errcode").toString();
                    if ("0".equals(code)) {
                        String data = jsonObject.get("data").toString();
                        // A "[]" response skips showPage; on a refresh it empties the list.
                        if (!"[]".equals(data)) {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<InforBean>>() {
                            }.getType();
                            List<InforBean> list = new ArrayList<>();
                            list = gson.fromJson(data, listType);
                            String dataPage = jsonObject.get("page").toString();
                            PagerBean pageBean = gson.fromJson(dataPage, PagerBean.class);
                            showPage(list, pageBean);
                        } else if (refreshing) {
                            adapter.clearData();
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A non-zero errcode empties the list whether or not this was a refresh.
                        inforList.clear();
                        adapter.clearData();
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after every reply that reaches onSucceed, including one that threw
                    // JSONException, so the empty view always follows the adapter's contents.
                    updateEmptyView();
                }
            }

            // A failed request changes nothing, so the list and the empty view keep their last
            // state.
            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    public void updateEmptyView() {
        // Re-reads the adapter's list so the count reflects any clearData or addData call; an
        // empty list shows the no-data view.
        inforList = adapter.getDataList();
        if (inforList.size() > 0) {
            mNodataView.setVisibility(View.GONE);
        } else {
            mNodataView.setVisibility(View.VISIBLE);
        }
    }

    private InforAdapter.InforItemClickListener itemClickListener = new InforAdapter.InforItemClickListener() {
        @Override
        public void onItemClick(int pos) {
            // pos indexes the adapter's list, which inforList points to; the bean's id, title,
            // remark, cover picture and share URL are passed to HomeNavigator to open the detail
            // screen.
            InforBean bean = inforList.get(pos);
            HomeNavigator.openInforDetail(R.string.go_back, InforListActivity.this, bean.getAid(), bean.getTitle(),
                    bean.getRemark(), bean.getCover_pic(), bean.getShare_url());
        }
    };
}
