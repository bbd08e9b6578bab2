/*
 * Lets the user pick one ExperienceBean from a paged list and returns it to the caller.
 * autoRefresh in initOther fires the refresh listener, which calls loadList(true); loadList sets
 * the page and refreshing flag and calls requestList. On errcode "0", requestList parses the data
 * and page objects and hands them to onListLoaded, which replaces or appends rows and advances
 * currentPage. Tapping a row finishes with RESULT_OK and the bean under INTENT_FLAG_OBJ.
 */
package com.calvevex.swisstime_android.modules.watch.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.bean.PagerBean;
import com.calvevex.swisstime_android.modules.watch.adapter.ExperienceAdapter;
import com.calvevex.swisstime_android.modules.watch.bean.ExperienceBean;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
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
 * 自选体验厅
 *
 */

public class SelectExperienceActivity extends BaseTitleActivity {

    private ListView listView;
    private View noDataView;

    private RefreshLayout refreshLayout;

    private ExperienceAdapter adapter;//adapter
    /**
     * Reassigned to the adapter's data after each load and in updateEmptyView, so that click
     * positions match the rows.
     */
    private List<ExperienceBean> experiences = new ArrayList<>();
    /**
     * Pages start at 1, so each refresh sends p = 1.
     */
    private final int firstPage = 1;
    /**
     * Page sent as p next; onListLoaded advances it after each successful response.
     */
    private int currentPage = 1;//页码
    /**
     * Written by loadList and read in onListLoaded to choose between clearing and appending.
     */
    private boolean refreshing = true; // 刷新还是加载

    @Override
    protected int getLayoutId() {
        return R.layout.activity_experience;
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.experience_list);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        noDataView = findViewById(R.id.no_data_lay);
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The size check skips taps while the list is empty. The putExtra overload used
                // here requires ExperienceBean to be Serializable or Parcelable.
                if (experiences.size() > 0) {
                    ExperienceBean experienceBean = experiences.get(position);
                    Intent intent= new Intent();
                    intent.putExtra("INTENT_FLAG_OBJ", experienceBean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // 刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The indicator is closed after a fixed 1500 ms, independent of when the response
                // arrives.
                loadList(true);
                refreshlayout.finishRefresh(1500);
            }
        });
        // 加载
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more asks for currentPage, already one past the last page received.
                loadList(false);
                refreshlayout.finishLoadmore(1500);
            }
        });
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.select_experience);

        // adapter
        adapter = new ExperienceAdapter(experiences, this);
        listView.setAdapter(adapter);
        // 设置刷新试样
        refreshLayout.setRefreshFooter(new BallPulseFooter(this));
    }

    @Override
    protected void initOther() {
        // Starts the first load through the refresh listener, so no separate initial request is
        // needed.
        refreshLayout.autoRefresh();
    }

    // 刷新
    public void loadList(boolean isRefresh) {
        if (!NetworkUtils.isNetworkConnected()) {
            // When offline, only a toast is shown and the paging state is left unchanged.
            Toast.makeText(this, R.string.connect_disable, Toast.LENGTH_SHORT).show();
        } else {
            refreshing = isRefresh;
            if (refreshing) {
                currentPage = firstPage;
                // A refresh re-enables load-more, undoing the disable onListLoaded sets after the
                // last page.
                refreshLayout.setEnableLoadmore(true);
            }
            requestList();
        }
    }

    /**
     * Example: a load-more with currentPage 2 and total_pages 2 appends the rows, turns load-more
     * off and leaves currentPage at 3 until the next refresh.
     */
    private void onListLoaded(List<ExperienceBean> resultList, PagerBean pagerBean) {
        if (refreshing) {
            adapter.clearData();
        }
        adapter.addData(resultList);

        // 当前总页码：如果总页码数==当前页，则显示没有更多数据
        int totalPages = pagerBean.getTotal_pages();
        // Equality test: with 2 total pages, setEnableLoadmore(false) is called when page 2 arrives, and it is not
        // called on page 1.
        if (currentPage == totalPages) {
            // 没有更多数据了
            refreshLayout.setEnableLoadmore(false);
        }
        currentPage++;
        experiences = adapter.getData();
        adapter.notifyDataSetChanged();
    }

    private void requestList() {
        com.yanzhenjie.nohttp.rest.Request request = RequestBuilder.getInstance().buildRequest(SelectExperienceActivity.this
                , ApiUrls.vipListsUrl, 0);
        request.add("p", currentPage);
        sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.debug("TOT", "体验厅列表、response=" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    String errcode = jsonObject.get("errcode").toString();
                    // There is no empty-array check here: Gson parses "[]" to an empty list, which
                    // still goes through onListLoaded and advances the page. A non-zero errcode
                    // changes nothing.
                    if ("0".equals(errcode)) {
                        // 体验厅列表数据
                        String dataJson = jsonObject.get("data").toString();

                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<ExperienceBean>>() {
                        }.getType();
                        List<ExperienceBean> experienceBeans = new ArrayList<ExperienceBean>();
                        experienceBeans = gson.fromJson(dataJson, listType);
                        // total_pages from this object decides when load-more is turned off.
                        PagerBean pagerBean = gson.fromJson(jsonObject.get("page").toString(), PagerBean.class);

                        onListLoaded(experienceBeans, pagerBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {
                // updateEmptyView runs from this onFinish(int) callback only. The other callbacks never
                // call it.
                updateEmptyView();
            }
        });
    }

    /**
     * Unlike the order list, both views are toggled, so an empty result hides the list itself.
     */
    public void updateEmptyView() {
        experiences = adapter.getData();
        if (experiences.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }
}
