/*
 * Drives the home screen: a two-column goods grid whose one header holds an auto-playing banner
 * and a nested ListView of recommendation rows. onCreateView binds the views, wires the click
 * listeners, builds the adapters and registers with EventBus, then starts two request chains
 * through the host MainActivity. One chain fetches the ACTIVITY banner. The other fetches
 * recommendation rows and inserts an empty row at index 1, then fetches articles, pairs them into
 * one row inserted at index 2, and requests a HOME-n ad for each plain row. Collect taps flip an
 * item's is_collection flag on the server, patch the local copy and post IntBox(0); an IntBox(1)
 * event reloads both chains.
 */
package com.calvevex.swisstime_android.modules.home.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.rollviewpager.RollPagerView;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.application.BaseApplication;
import com.calvevex.swisstime_android.bean.PagerBean;
import com.calvevex.swisstime_android.bean.Wrappers.IntBox;
import com.calvevex.swisstime_android.modules.home.adapter.GoodsAdapter;
import com.calvevex.swisstime_android.modules.home.adapter.HomeAdapter;
import com.calvevex.swisstime_android.modules.home.adapter.HomeBannerAdapter;
import com.calvevex.swisstime_android.modules.home.adapter.RecommendInnerAdapter;
import com.calvevex.swisstime_android.modules.home.bean.HomeBannerBean;
import com.calvevex.swisstime_android.modules.home.bean.HomeInfoBean;
import com.calvevex.swisstime_android.modules.home.bean.HomeMutiInfoBean;
import com.calvevex.swisstime_android.modules.home.bean.RecommendBean;
import com.calvevex.swisstime_android.modules.home.support.HomeNavigator;
import com.calvevex.swisstime_android.modules.home.support.SpacingItemDecoration;
import com.calvevex.swisstime_android.modules.watch.navigation.GoodsNavigator;
import com.calvevex.swisstime_android.modules.watch.bean.GoodsBean;
import com.calvevex.swisstime_android.ui.BaseLazyFragment;
import com.calvevex.swisstime_android.ui.MainActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.BaseNavigator;
import com.calvevex.swisstime_android.utils.ScreenUtils;
import com.calvevex.swisstime_android.utils.JsonResponseCallback;
import com.calvevex.swisstime_android.utils.ListViewUtils;
import com.calvevex.swisstime_android.utils.NetworkUtils;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.utils.SessionUtils;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.calvevex.swisstime_android.widget.rollPager.ColorRectHintView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseLazyFragment {

    private TextView titleView;
    private RefreshLayout refreshLayout;
    private View noDataLayout;
    private RecyclerView recyclerView;
    private Display display;
    private BaseApplication application;

    private View noNetLayout;
    private TextView networkRefreshView;
    private ImageView testImage;

    private RollPagerView bannerView;
    private HomeBannerAdapter bannerAdapter;

    /**
     * page starts at initialPage (1), goes back to it on a refresh and goes up by one after each
     * goods batch is applied. isRefresh also decides whether onFinish stops the refresh or the
     * load-more animation.
     */
    private final int initialPage = 1;
    private int page = initialPage;
    private boolean isRefresh = true;

    private View headerView;
    private GoodsAdapter goodsAdapter;
    /**
     * Wraps goodsAdapter so headerView takes the adapter positions before the goods. Any goods
     * index must be shifted by getHeadersCount() when this wrapper is notified.
     */
    private com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper wrapperAdapter;

    private ListView watchListView;

    private boolean isLogin = false;
    private HomeAdapter homeAdapter;

    /**
     * Handed to HomeBannerAdapter at construction. Later responses reassign this field, and the
     * adapter is refilled through clear and appendData rather than through this reference.
     */
    private List<HomeBannerBean> bannerList = new ArrayList<>();
    /**
     * Reassigned in setGoodsData to the adapter's own list, so the positions reported by the
     * select and collect listeners index the same items the grid shows.
     */
    private List<GoodsBean> goodsList = new ArrayList<>();
    private List<RecommendBean> recommendList = new ArrayList<>();
    /**
     * Shared by every HOME-n ad response and overwritten by whichever response arrives last; each
     * callback reads it right after parsing.
     */
    private List<HomeBannerBean> bannerResult = new ArrayList<>();

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the fragment container does not resolve the layout params
        // of the root view.
        View rootView = inflater.inflate(R.layout.fragment_home, null);
        // The order matters: initViews fills the fields that initListeners and initData use, and
        // initData builds the adapters that the request callbacks started by loadData write into.
        initViews(rootView);
        initListeners();
        initData();
        loadData();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stores the host activity before onCreateView runs. initViews and initData use it as the
        // Context for inflating and for building adapters.
        this.mActivity = activity;
    }

    protected void initViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.fragment_title);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        noDataLayout = rootView.findViewById(R.id.no_data_lay);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.home_listview);

        noNetLayout = rootView.findViewById(R.id.no_net_lay);
        networkRefreshView = (TextView) rootView.findViewById(R.id.network_refresh_tv);

        // The header is inflated on its own and reaches the screen only through
        // wrapperAdapter.addHeaderView in initData. The banner and the recommendation ListView
        // therefore scroll as position 0 of the grid.
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.activity_home_head, null);
        bannerView = (RollPagerView) headerView.findViewById(R.id.home_head_banner_view);

        watchListView = (ListView) headerView.findViewById(R.id.home_watch_list);

        testImage = (ImageView) rootView.findViewById(R.id.home_test_iv);

    }

    protected void initListeners() {

        // Retries only the two home request chains. It does not change noNetLayout; only
        // refreshData toggles that layout.
        networkRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadActivityBanner();
                loadRecommend();
            }
        });

        testImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The -1 is passed through to HomeNavigator as its first argument.
                HomeNavigator.openTest(-1, mActivity);
            }
        });
    }

    @Override
    protected void onFirstVisible() {
        LogUtils.debug("TAT", "HomeFragment 开始加载");
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {

    }

    public void initData() {
        application = (BaseApplication) mActivity.getApplication();

        // One column width is shared by the recommendation rows and the goods cells, so both lists
        // size their items alike.
        int columnWidth = ScreenUtils.getColumnWidth();

        refreshLayout.setRefreshFooter(new BallPulseFooter(mActivity));
        // Pull-to-refresh and load-more are both turned off here. The footer stays attached, and
        // onFinish still calls finishRefresh or finishLoadmore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);

        bannerAdapter = new HomeBannerAdapter(mActivity, bannerList);
        bannerView.setAdapter(bannerAdapter);
        bannerView.setHintView(new ColorRectHintView(mActivity, Color.WHITE, android.support.v4.content.ContextCompat.getColor(mActivity, R.color.default_hint_font)));
        bannerView.setHintPadding(0, 0, 0, ScreenUtils.dpToPx(10.0F));
        // The banner advances every 5000 ms.
        bannerView.setPlayDelay(5000);

        // themeCollectListener and themeSelectListener are fields whose initializers appear
        // further down the class. Field initializers run before any instance method, so they are
        // already set when this runs.
        homeAdapter = new HomeAdapter(recommendList, mActivity, columnWidth, themeCollectListener, themeSelectListener);
        watchListView.setAdapter(homeAdapter);
        homeAdapter.setMoreListener(headerListener);

        // Two columns: goods fill the grid two per row after the header.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));

        recyclerView.addItemDecoration(new SpacingItemDecoration(getActivity(), 0, 0, 0));

        goodsAdapter = new GoodsAdapter(mActivity, goodsList, columnWidth);
        goodsAdapter.setSelectListener(goodsSelectListener);
        goodsAdapter.setCollectListener(goodsCollectListener);

        wrapperAdapter = new com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper<>(goodsAdapter);
        // The header must be added before the wrapper is set on the RecyclerView so that the first
        // layout already includes it.
        wrapperAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(wrapperAdapter);
        wrapperAdapter.notifyDataSetChanged();

        titleView.setText(getString(R.string.main_title));

        //注册EventBus; a recreated view runs this again while the fragment is still registered
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    protected void loadData() {

        loadActivityBanner();
        loadRecommend();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters without checking isRegistered. This is balanced by the guarded register in
        // initData, which keeps one registration per instance even when the view is rebuilt.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    private HomeAdapter.OnMoreClickListener headerListener = new HomeAdapter.OnMoreClickListener() {
        @Override
        public void onMoreClick() {
            HomeNavigator.openInforList(R.string.go_back, mActivity);
        }
    };

    /**
     * When offline, only the no-network layout is shown and isRefresh and page stay as they were.
     * When online, a true argument resets page to initialPage before loadMore runs.
     */
    private void refreshData(boolean isRefresh) {
        if (!NetworkUtils.isNetworkConnected()) {
            noNetLayout.setVisibility(View.VISIBLE);
        } else {
            noNetLayout.setVisibility(View.GONE);
            this.isRefresh = isRefresh;
            if (this.isRefresh) {
                page = initialPage;
            }
            loadMore();
        }

    }

    private void setGoodsData(List<GoodsBean> list, PagerBean pagerBean) {
        // On a refresh the old items are dropped first, so the new batch replaces them instead of
        // being appended.
        if (isRefresh) {
            goodsAdapter.clear();
        }
        goodsAdapter.appendData(list);
        // page moves on only after a batch is applied. A failed or empty response leaves it where
        // it was.
        page++;
        // Keeps goodsList pointing at the list the adapter renders, so the listeners' positions
        // stay in step after clear and append.
        goodsList = goodsAdapter.getData();
        wrapperAdapter.notifyDataSetChanged();
    }

    private void loadMore() {

    }

    private void loadRecommend() {
        final com.yanzhenjie.nohttp.rest.Request request = RequestBuilder.getInstance().buildRequest(mActivity, ApiUrls.watchTopPageUrl, 0);
        ((MainActivity) getActivity()).request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.debug("TAT", "首页-推荐主题列表、response=" + response.get());

                JSONObject obj;
                try {
                    obj = new JSONObject(response.get().toString());
                    // Only errcode "0" is treated as success. Any other code, or a "data" value of
                    // "[]", leaves the current rows untouched.
                    String result = obj.get("errcode").toString();

                    if ("0".equals(result)) {
                        String list = obj.get("data").toString();
                        if (!"[]".equals(list)) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<RecommendBean>>() {
                            }.getType();
                            recommendList = gson.fromJson(list, type);

                            // Replaces all rows, so a reload does not stack new rows under old
                            // ones. The inserts that follow then target indices in this fresh
                            // list.
                            homeAdapter.clear();
                            homeAdapter.addAll(recommendList);

                            // The empty row goes to index 1 before loadArticles runs. The article
                            // row inserted later at index 2 therefore sits after it.
                            addRecommendHeader();

                            //load info data
                            loadArticles();
                        }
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
                // Stops whichever animation matches the last refreshData mode. With isRefresh
                // still at its initial true, this is finishRefresh.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    /**
     * position is the block counter from loadBlockBanners and index is the row in homeAdapter to
     * update. For example, position 0 requests "HOME-1" and patches row index.
     */
    private void loadBanner(final int position, final int index) {

        com.yanzhenjie.nohttp.rest.Request request = RequestBuilder.getInstance().buildRequest(mActivity, ApiUrls.adUrl, 0);
        // The counter is 0-based but the ad position is 1-based: position 2 sends "HOME-3".
        request.add("position", "HOME-"+String.valueOf(position+1));

        ((MainActivity) getActivity()).request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.debug("TAT", "首页-活动页Banner、response=" + response.get());

                JSONObject obj;
                try {
                    obj = new JSONObject(response.get().toString());
                    String result = obj.get("errcode").toString();
                    if ("0".equals(result)) {

                        String list = obj.get("data").toString();
                        if (!"[]".equals(list)) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<HomeBannerBean>>() {
                            }.getType();
                            bannerResult = gson.fromJson(list, type);

                            // The second block (position 1, "HOME-2") gets the whole ad list
                            // through updateSupportData. Every other block takes only the first
                            // ad's title, picture, link and share fields.
                            if(position==1){
                                // Skips the update when the response parsed to an empty list, so a
                                // row keeps its earlier content.
                                if (homeAdapter!=null && homeAdapter.getRecommends()!=null&& bannerResult.size()>0){
                                    homeAdapter.updateSupportData(index, bannerResult);
                                }

                            }else{
                                if(homeAdapter!=null && homeAdapter.getRecommends()!=null && bannerResult.size()>0){
                                    String bgUrl = bannerResult.get(0).getFile_pic();
                                    String adUrl = bannerResult.get(0).getUrl();
                                    String title = bannerResult.get(0).getTitle();
                                    String shareUrl = bannerResult.get(0).getShare_url();
                                    String shareInfo = bannerResult.get(0).getDescription();
                                    homeAdapter.updateRecommend(index, title, bgUrl, adUrl, shareUrl, shareInfo);
                                }
                            }

                            //reset height
                            ListViewUtils.setListViewHeightToContent(watchListView);
                        }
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

            }
        });
    }

    private void addRecommendHeader() {

        // Inserts one blank RecommendBean at index 1 of the recommendation rows.
        if(homeAdapter!=null || homeAdapter.getRecommends().size()<=0){
            RecommendBean recommendBean = new RecommendBean();
            homeAdapter.insert(1, recommendBean);
        }
    }

    private void loadArticles() {

        // Runs on each call while homeAdapter is set, which holds once initData has run.
        if(homeAdapter!=null || homeAdapter.getRecommends().size()<=0){

            final com.yanzhenjie.nohttp.rest.Request request = RequestBuilder.getInstance().buildRequest(mActivity, ApiUrls.newsTopListUrl, 0);
            ((MainActivity) getActivity()).request(0, request, new OnResponseListener<String>() {
                @Override
                public void onStart(int what) {
                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    LogUtils.debug("TAT", "首页-文章推荐、response=" + response.get());

                    JSONObject obj;
                    try {
                        obj = new JSONObject(response.get().toString());
                        String result = obj.get("errcode").toString();

                        if ("0".equals(result)) {
                            String list = obj.get("data").toString();
                            if (!"[]".equals(list)) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<ArrayList<HomeInfoBean>>() {}.getType();
                                List<HomeInfoBean> infoList = gson.fromJson(list, type);

                                // Pairs the articles into one row at index 2 first, so
                                // loadBlockBanners below sees the final row order when it hands
                                // out indices.
                                buildMultiInfo(infoList);

                                // Started only after a non-empty article list is parsed. If the
                                // articles request fails or returns "[]", no HOME-n ads are
                                // requested.
                                loadBlockBanners();

                                //reset height
                                ListViewUtils.setListViewHeightToContent(watchListView);
                            }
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

                }
            });
        }
    }

    /**
     * convert data for adapter
     */
    private void buildMultiInfo(List<HomeInfoBean> infoList) {

        // Fewer than two articles yields no row at all. A single article is dropped rather than
        // shown alone.
        if(infoList==null || infoList.size()==0){
            return;
        }else if(infoList.size()<2){
            return;
        }

        List<HomeMutiInfoBean> multiInfoList = new ArrayList<>();

        String aid1 = "";
        String title1 = "";
        String remark1 = "";
        String pic1 = "";
        String url1 = "";
        String aid2 = "";
        String title2 = "";
        String remark2 = "";
        String pic2 = "";
        String url2 = "";

        // Walks the articles two at a time: each pass reads item i into the first slot and item
        // i+1 into the second, and the extra i++ at the end skips the second. With 5 articles the
        // pairs are (0,1), (2,3) and (4, empty second slot).
        for(int i=0;i<infoList.size();i++){
            if(infoList.get(i)!=null){
                HomeInfoBean temp = infoList.get(i);
                aid1 = temp.getAid();
                title1 = temp.getTitle();
                remark1 = temp.getRemark();
                pic1 = temp.getCover_pic();
                url1 = temp.getShare_url();
            }
            // The bounds check covers the odd last article. Its second slot keeps the empty
            // strings set at the end of the previous pass.
            if(infoList.size()>i+1 && infoList.get(i+1)!=null){
                HomeInfoBean temp = infoList.get(i+1);
                aid2 = temp.getAid();
                title2 = temp.getTitle();
                remark2 = temp.getRemark();
                pic2 = temp.getCover_pic();
                url2 = temp.getShare_url();
            }
            HomeMutiInfoBean infoBean = new HomeMutiInfoBean(aid1, url1, title1, remark1, pic1, aid2, url2, title2, remark2, pic2);
            multiInfoList.add(infoBean);

            // aid, title, remark and pic for both slots are cleared after each pair, so a null
            // entry in the next pair does not inherit values from this one. url1 and url2 are not
            // cleared here.
            aid1 = "";
            title1 = "";
            remark1 = "";
            pic1 = "";
            aid2 = "";
            title2 = "";
            remark2 = "";
            pic2 = "";

            i++;
        }

        RecommendBean recommendBean = new RecommendBean();
        recommendBean.setMutiInfo_data(multiInfoList);
        // All article pairs go into a single RecommendBean at index 2, carried in its mutiInfo
        // data, and are not spread over separate rows.
        homeAdapter.insert(2, recommendBean);
    }

    private void loadBlockBanners() {

        if(homeAdapter.getRecommends().size()<=0){
            return;
        }

        // j counts only the rows that receive a banner, so the HOME-n numbers run without gaps
        // even when article or null rows come between them.
        int j=0;
        for(int i=0;i<homeAdapter.getRecommends().size();i++){

            // Null rows and the article row, whose mutiInfo data is set, are skipped. Each other
            // row i gets the next j. For example, eligible rows 0, 1 and 3 get HOME-1, HOME-2 and
            // HOME-3.
            if(homeAdapter.getRecommends().get(i)==null || homeAdapter.getRecommends().get(i).getMutiInfo_data()!=null){

            }else{
                // Each loadBanner call is a separate request whose response patches row i by index
                // when it arrives. Responses may arrive in any order, and each one resets the
                // ListView height.
                loadBanner(j, i);
                j++;
            }
        }
    }

    private void loadActivityBanner() {
        com.yanzhenjie.nohttp.rest.Request request = RequestBuilder.getInstance().buildRequest(mActivity, ApiUrls.adUrl, 0);
        request.add("position", "ACTIVITY");
        ((MainActivity) getActivity()).request(0, request, new JsonResponseCallback<String>(getActivity()) {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                super.onSucceed(what, response);

                LogUtils.debug("TAT", "首页-Banner、response=" + response.get());

                JSONObject obj;
                try {
                    obj = new JSONObject(response.get().toString());
                    String result = obj.get("errcode").toString();
                    if ("0".equals(result)) {

                        String list = obj.get("data").toString();
                        if (!"[]".equals(list)) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<HomeBannerBean>>() {
                            }.getType();
                            bannerList = gson.fromJson(list, type);

                            // Replaces the banner pages instead of appending, so reloading through
                            // refreshPage does not repeat banners.
                            bannerAdapter.clear();
                            bannerAdapter.appendData(bannerList);
                        }
                    } else if ("40211".equals(result)) {
                        SessionUtils.onSessionExpired(getActivity());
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

            }
        });
    }

    /**
     * actionNum is passed to RequestBuilder and also tells the update helpers which flag to write.
     * isWatchList chooses whether the recommendation rows or the goods grid are patched locally.
     */
    private void collectGoods(final int actionNum, final String gid, final boolean isWatchList) {
        final com.yanzhenjie.nohttp.rest.Request request = RequestBuilder.getInstance().buildRequest(mActivity, ApiUrls.userCollectionUrl, actionNum);
        request.add("data_id", gid);
        ((MainActivity) getActivity()).request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.debug("TOT", "心愿收藏" + response.get());

                try {
                    JSONObject obj = new JSONObject(response.get().toString());
                    String result = obj.get("errcode").toString();
                    // The local flag is patched only after the server returns errcode "0". A
                    // failed toggle leaves the UI as it was.
                    if ("0".equals(result)) {

                        if(isWatchList){
                            updateWatchCollection(gid, actionNum);
                        }else{
                            updateGoodsCollection(gid, actionNum);
                        }

                        // Posts IntBox(0) for other subscribers. This fragment's own
                        // onEventDataUpdate reacts only to 1, so the post does not reload this
                        // screen.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new IntBox(0));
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

            }
        });
    }

    private GoodsAdapter.OnGoodsSelectListener goodsSelectListener = new GoodsAdapter.OnGoodsSelectListener() {

        @Override
        public void onSelect(int position) {
            LogUtils.debug("TOT", "历史名表=" + position);
            // position is an index into the goods list, not an adapter position that includes the
            // header.
            GoodsBean goodsBean = goodsList.get(position);
            GoodsNavigator.openGoodsDetail(R.string.go_back, mActivity, goodsBean.getGid(), goodsBean.getTitle());
        }
    };

    private GoodsAdapter.OnGoodsCollectListener goodsCollectListener = new GoodsAdapter.OnGoodsCollectListener() {

        @Override
        public void onCollect(View itemView, int position) {
            // The login state is read again on each tap rather than cached, so logging in
            // elsewhere takes effect without a reload.
            isLogin = application.getLoginState();
            if(isLogin){
                GoodsBean goodsBean = goodsList.get(position);
                String isCollect = goodsBean.getIs_collection();
                String gid = goodsBean.getGid();
                int actionState = 0;
                //1未收藏，2收藏
                if("1".equals(isCollect)){
                    actionState = 2;
                }else{
                    actionState = 1;
                }

                collectGoods(actionState, gid, false);
            }else{
                showLoginDialog();
            }
        }
    };

    private RecommendInnerAdapter.OnCollectClickListener themeCollectListener = new RecommendInnerAdapter.OnCollectClickListener() {
        @Override
        public void onCollect(GoodsBean goodsBean, int position) {

            isLogin = application.getLoginState();
            if(isLogin){
                String isCollect = goodsBean.getIs_collection();
                String gid = goodsBean.getGid();
                int actionState = 0;
                //1未收藏，2收藏
                if("1".equals(isCollect)){
                    actionState = 2;
                }else{
                    actionState = 1;
                }

                // Same toggle as for the goods grid, but true makes the success path patch the
                // watch data inside the recommendation rows.
                collectGoods(actionState, gid, true);
            }else{
                showLoginDialog();
            }
        }
    };

    private void showLoginDialog() {
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(mActivity);
        dialog.setTitle(R.string.prompt);
        dialog.setMessage(R.string.login_help_tips);
        // A null listener on the negative button just dismisses the dialog.
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                BaseNavigator.openLogin(mActivity, R.string.go_back, 0);
            }
        });
        dialog.create().show();
    }

    /**
     * Reloads only the banner and recommendation chains. The goods grid and page are not touched.
     */
    public void refreshPage() {
        LogUtils.debug("TOT", "刷新HomeFragment");
        loadData();
    }

    /**
     * Delivered on the main thread, so refreshPage can touch views directly even when the event is
     * posted from another thread.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDataUpdate(IntBox integerWrapper) {
        if (integerWrapper.getValue() == 1) {
            LogUtils.debug("TAT", "刷新HomeFragment");
            refreshPage();
        }
    }

    private RecommendInnerAdapter.OnSelectListener themeSelectListener = new RecommendInnerAdapter.OnSelectListener() {

        @Override
        public void onSelect(RecommendBean recommendBean, GoodsBean goodsBean, int pos) {
            LogUtils.debug("TOT", "RecommendThemeAdapter-Home-select");
            // The detail screen is titled with the recommendation row's name, not the goods title
            // as in the grid listener.
            GoodsNavigator.openGoodsDetail(R.string.go_back, mActivity, goodsBean.getGid(), recommendBean.getName());
        }
    };

    /**
     * Every row is scanned, and break leaves only the inner loop. So the same gid is patched once
     * in each row that contains it. Action 2 writes "0" and any other action writes "1".
     */
    private void updateWatchCollection(String gid, int actionState) {

        try{
            if(homeAdapter.getRecommends().size()>0){
                for(int i=0;i<homeAdapter.getRecommends().size();i++){
                    RecommendBean recommendBean = homeAdapter.getRecommends().get(i);
                    for (int j=0;j<recommendBean.getWatch_data().size();j++){
                        String id = recommendBean.getWatch_data().get(j).getGid();
                        if(gid.equals(id)){
                            if(actionState==2){
                                homeAdapter.getRecommends().get(i).getWatch_data().get(j).setIs_collection("0");
                            }else{
                                homeAdapter.getRecommends().get(i).getWatch_data().get(j).setIs_collection("1");
                            }
                            break;
                        }
                    }
                }
            }

            homeAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void updateGoodsCollection(String gid, int actionState) {

        // If no item matches gid, position stays 0 and the first goods row is the one notified.
        int position=0;
        try{
            if(goodsAdapter.getData().size()>0){
                for(int i=0;i<goodsAdapter.getData().size();i++){
                    if(gid.equals(goodsAdapter.getData().get(i).getGid())){
                        if(actionState==2){
                            goodsAdapter.getData().get(i).setIs_collection("0");
                        }else{
                            goodsAdapter.getData().get(i).setIs_collection("1");
                        }
                        position=i;
                        break;
                    }
                }
            }

            // The goods index is shifted past the header: with one header, goods item 3 is adapter
            // position 4. Only that one item is rebound.
            wrapperAdapter.notifyItemRangeChanged(position+wrapperAdapter.getHeadersCount(), 1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
