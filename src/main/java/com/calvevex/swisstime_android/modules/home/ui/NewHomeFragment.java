/*
 * Builds the app's home screen and fills it from a single home-data request. onCreateView runs a
 * fixed sequence: bindViews, initListeners, initWidgets, then initData. Each step relies on the
 * one before it. The request goes out through MainActivity, and its success callback passes each
 * part of the parsed HomeAllBean to a setter for the banner, link icons, hot-sale carousel, brand
 * grid, sell cards, discovery pictures and news rows. Pull-to-refresh repeats the same request.
 * The setters share list fields with the adapters created in initWidgets, so those adapters must
 * exist before any response arrives.
 */
package com.calvevex.swisstime_android.modules.home.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSnapHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.rollviewpager.RollPagerView;
import com.nanchen.compresshelper.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.application.BaseApplication;
import com.calvevex.swisstime_android.modules.home.adapter.HomeBannerAdapter;
import com.calvevex.swisstime_android.modules.home.adapter.HotPagerAdapter;
import com.calvevex.swisstime_android.modules.home.adapter.HomePagerAdapter;
import com.calvevex.swisstime_android.modules.home.adapter.BrandAdapter;
import com.calvevex.swisstime_android.modules.home.adapter.InfoAdapter;
import com.calvevex.swisstime_android.modules.home.adapter.GoodsAdapter;
import com.calvevex.swisstime_android.modules.home.bean.ActivityInfoBean;
import com.calvevex.swisstime_android.modules.home.bean.HomeAllBean;
import com.calvevex.swisstime_android.modules.home.bean.HomeBannerBean;
import com.calvevex.swisstime_android.modules.home.bean.HomeBrandBean;
import com.calvevex.swisstime_android.modules.home.bean.HomeInfoBean;
import com.calvevex.swisstime_android.modules.home.bean.InforBean;
import com.calvevex.swisstime_android.modules.home.support.HomeNavigator;
import com.calvevex.swisstime_android.modules.home.ui.child.HomeReleaseFragment;
import com.calvevex.swisstime_android.modules.sell.utils.SellNavigator;
import com.calvevex.swisstime_android.modules.search.navigation.SearchNavigator;
import com.calvevex.swisstime_android.modules.watch.navigation.GoodsNavigator;
import com.calvevex.swisstime_android.modules.watch.bean.GoodsBean;
import com.calvevex.swisstime_android.ui.BaseLazyFragment;
import com.calvevex.swisstime_android.ui.MainActivity;
import com.calvevex.swisstime_android.utils.StringUtils;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.ListViewUtils;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.utils.JsonResponseCallback;
import com.calvevex.swisstime_android.utils.ScreenUtils;
import com.calvevex.swisstime_android.utils.ImageOptions;
import com.calvevex.swisstime_android.widget.PictureGridView;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.calvevex.swisstime_android.widget.rollPager.ColorRectHintView;
import com.calvevex.swisstime_android.widget.adapter.CarouselAdapter;
import com.calvevex.swisstime_android.widget.adapter.CommonViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yanzhenjie.nohttp.rest.OnResponseListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazy-loading home fragment. Its fields hold the last server data together with the views they
 * fill. All views are looked up once per created view, and every setter writes straight into them.
 */
public class NewHomeFragment extends BaseLazyFragment {


    /**
     * Takes no arguments and sets none, so every instance starts with empty lists and no parsed
     * data.
     */
    public static NewHomeFragment newInstance() {
        return new NewHomeFragment();
    }


    /**
     * Holds the last response whose errcode was "0". It stays null until one parses, and a failed
     * or rejected request leaves the previous value in place.
     */
    private HomeAllBean homeAll = null;

    private boolean isFirstLoad = false;

    //首页头部
    private View headerView;
    private com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper headerWrapper;

    //顶部轮播
    private HomeBannerAdapter bannerAdapter;
    //热销手表列表适配器
    private GoodsAdapter hotAdapter;
    //热销手表列表集合
    private List<GoodsBean> hotGoodsList = new ArrayList<>();
    //热销手表viewpager适配器
    private HotPagerAdapter hotPagerAdapter;

    //购手表分类适配器
    private BrandAdapter brandAdapter;
    /**
     * setBrands replaces this field with the server list. The adapter is only given the trimmed
     * copy, so this field and the adapter's contents can differ in length.
     */
    private List<HomeBrandBean> brandList = new ArrayList<>();

    //资讯适配器
    private InfoAdapter infoAdapter;
    /**
     * Unlike bannerList, this list object is never replaced. infoAdapter was built over it, so
     * setInfos clears and refills it in place, then notifies the adapter.
     */
    private List<InforBean> inforList = new ArrayList<>();
    //顶部轮播列表
    private List<HomeBannerBean> bannerList = new ArrayList<>();
    //链接列表
    private List<HomeBannerBean> linkBanners = new ArrayList<>();
    //卖手表列表
    private List<HomeBannerBean> sellBanners = new ArrayList<>();
    //发现列表
    private List<HomeBannerBean> foundBanners = new ArrayList<>();
    /**
     * Not read or written by any method shown here.
     */
    private List<GoodsBean> goodsCache = new ArrayList<>();

    //App
    private BaseApplication app;

    //标题右侧咨询客服图标
    private ImageView titleRightIcon;
    //顶部搜索框
    private RelativeLayout searchLayout;

    //顶部Tab
    private AppBarLayout appBarLayout;
    private TabLayout tabLayout;
    private ViewPager dataPager;
    //自定义刷新框架
    private SmartRefreshLayout refreshLayout;

    private RollPagerView headBanner;
    //四个链接图标
    private RelativeLayout link1Layout, link2Layout, link3Layout, link4Layout;
    private ImageView link1Image, link2Image, link3Image, link4Image;
    private TextView link1Text, link2Text, link3Text, link4Text;

    //热销标签页
    private RelativeLayout hotLeftLayout, hotRightLayout;
    private ImageView hotImage;
    private RecyclerView hotPager;
    private RelativeLayout hotPageLayout,hotPageContainer;
    //价格区间
    private RelativeLayout price20Layout, price50Layout, price100Layout, price100MoreLayout;

    //购手表
    private PictureGridView buyGridView;

    //卖手表
    private TextView sellNumText;
    private ImageView sellMainImage;
    private RelativeLayout sellFirstLayout, sellSecondLayout, sellThirdLayout;
    private TextView sellFirstText, sellSecondText, sellThirdText;
    private ImageView sellFirstImage, sellSecondImage, sellThirdImage;
    private TextView sellFirstDesc, sellSecondDesc, sellThirdDesc;
    private CardView sellFreeCard, sellQuickCard, sellGuaranteeCard;

    //发现
    private TextView foundTitleText;
    private ImageView found1Image, found2Image, found3Image, found4Image, found5Image;

    //资讯
    private ListView infoList;
    private RelativeLayout infoMoreLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parentView, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied against the container. The view is returned to the fragment system, which
        // attaches it.
        View view = inflater.inflate(R.layout.fragment_home_new, null);
        // The order matters. Listeners and widgets need the fields set by bindViews, and initData
        // fires the request whose callback calls into the adapters that initWidgets creates.
        bindViews(view);
        initListeners();
        initWidgets();
        initData();
        return view;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // initWidgets, the click listener and every request use mActivity, so they all need this
        // call to have run first.
        mActivity = context;
    }

    //绑定控件
    protected void bindViews(View view) {
        // Every later method dereferences these fields without null checks, so each id must exist
        // in fragment_home_new.
        titleRightIcon = (ImageView) view.findViewById(R.id.fragment_title_right_iv);
        searchLayout = (RelativeLayout) view.findViewById(R.id.search_rl);

        appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        dataPager = (ViewPager) view.findViewById(R.id.data_pager);

        headBanner = (RollPagerView) view.findViewById(R.id.home_head_banner_view);
        link1Layout = (RelativeLayout) view.findViewById(R.id.main_link1_rl);
        link2Layout = (RelativeLayout) view.findViewById(R.id.main_link2_rl);
        link3Layout = (RelativeLayout) view.findViewById(R.id.main_link3_rl);
        link4Layout = (RelativeLayout) view.findViewById(R.id.main_link4_rl);
        link1Image = (ImageView) view.findViewById(R.id.main_link1_iv);
        link2Image = (ImageView) view.findViewById(R.id.main_link2_iv);
        link3Image = (ImageView) view.findViewById(R.id.main_link3_iv);
        link4Image = (ImageView) view.findViewById(R.id.main_link4_iv);
        link1Text = (TextView) view.findViewById(R.id.main_link1_tv);
        link2Text = (TextView) view.findViewById(R.id.main_link2_tv);
        link3Text = (TextView) view.findViewById(R.id.main_link3_tv);
        link4Text = (TextView) view.findViewById(R.id.main_link4_tv);

        hotLeftLayout = (RelativeLayout) view.findViewById(R.id.hot_left_rl);
        hotRightLayout = (RelativeLayout) view.findViewById(R.id.hot_right_rl);
        hotImage = (ImageView) view.findViewById(R.id.main_hot_iv);
        hotPager = (RecyclerView) view.findViewById(R.id.hot_pager);
        hotPageLayout = (RelativeLayout) view.findViewById(R.id.hot_page_rl);
        hotPageContainer = (RelativeLayout) view.findViewById(R.id.hot_page_container_rl);
        price20Layout = (RelativeLayout) view.findViewById(R.id.main_20_rl);
        price50Layout = (RelativeLayout) view.findViewById(R.id.main_50_rl);
        price100Layout = (RelativeLayout) view.findViewById(R.id.main_100_rl);
        price100MoreLayout = (RelativeLayout) view.findViewById(R.id.main_100_more_rl);

        buyGridView = (PictureGridView) view.findViewById(R.id.buy_gridView);

        sellNumText = (TextView) view.findViewById(R.id.middle_sell_num_tv);
        sellMainImage = (ImageView) view.findViewById(R.id.sell_main_pic_iv);
        sellFirstLayout = (RelativeLayout) view.findViewById(R.id.sell_down_first_rl);
        sellSecondLayout = (RelativeLayout) view.findViewById(R.id.sell_down_second_rl);
        sellThirdLayout = (RelativeLayout) view.findViewById(R.id.sell_down_third_rl);
        sellFirstText = (TextView) view.findViewById(R.id.sell_down_first_tv);
        sellSecondText = (TextView) view.findViewById(R.id.sell_down_second_tv);
        sellThirdText = (TextView) view.findViewById(R.id.sell_down_third_tv);
        sellFirstImage = (ImageView) view.findViewById(R.id.sell_down_first_iv);
        sellSecondImage = (ImageView) view.findViewById(R.id.sell_down_second_iv);
        sellThirdImage = (ImageView) view.findViewById(R.id.sell_down_third_iv);
        sellFirstDesc = (TextView) view.findViewById(R.id.sell_down_first_desc);
        sellSecondDesc = (TextView) view.findViewById(R.id.sell_down_second_desc);
        sellThirdDesc = (TextView) view.findViewById(R.id.sell_down_third_desc);
        sellFreeCard = (CardView) view.findViewById(R.id.need_sellfree_cv);
        sellQuickCard = (CardView) view.findViewById(R.id.need_sellquick_cv);
        sellGuaranteeCard = (CardView) view.findViewById(R.id.need_sellguarantee_cv);

        foundTitleText = (TextView) view.findViewById(R.id.found_title_tv);
        found1Image = (ImageView) view.findViewById(R.id.middle_found1_iv);
        found2Image = (ImageView) view.findViewById(R.id.middle_found2_iv);
        found3Image = (ImageView) view.findViewById(R.id.middle_found3_iv);
        found4Image = (ImageView) view.findViewById(R.id.middle_found4_iv);
        found5Image = (ImageView) view.findViewById(R.id.middle_found5_iv);

        infoList = (ListView) view.findViewById(R.id.middle_info_list);
        infoMoreLayout = (RelativeLayout) view.findViewById(R.id.rl_info_more);
    }

    protected void initListeners() {
        // A pull-down repeats the full home request. The refresh spinner is stopped in that
        // request's onFinish, not here.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadHomeData();
            }
        });
        // All fixed buttons share one listener, which switches on the view id. Views filled from
        // server data get their own listeners in bindClick instead.
        titleRightIcon.setOnClickListener(clickListener);
        searchLayout.setOnClickListener(clickListener);
        price20Layout.setOnClickListener(clickListener);
        price50Layout.setOnClickListener(clickListener);
        price100Layout.setOnClickListener(clickListener);
        price100MoreLayout.setOnClickListener(clickListener);
        sellFreeCard.setOnClickListener(clickListener);
        sellQuickCard.setOnClickListener(clickListener);
        sellGuaranteeCard.setOnClickListener(clickListener);
        infoMoreLayout.setOnClickListener(clickListener);
    }

    /**
     * Each case opens one destination. An id with no case does nothing, so a new button needs both
     * a setOnClickListener call in initListeners and a case here.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.main_20_rl:
                    // Each price tile passes a lower and an upper bound. The tiles chain, so one
                    // tile's upper bound (200000, 500000, 1000000) is the next tile's lower bound.
                    HomeNavigator.openSearchResult(R.string.go_back, getActivity(), 2, 50000, 200000);
                    break;
                case R.id.main_50_rl:
                    HomeNavigator.openSearchResult(R.string.go_back, getActivity(), 2, 200000, 500000);
                    break;
                case R.id.main_100_rl:
                    HomeNavigator.openSearchResult(R.string.go_back, getActivity(), 2, 500000, 1000000);
                    break;
                case R.id.main_100_more_rl:
                    // Long.MAX_VALUE serves as the upper bound, so the last tile has no upper
                    // limit.
                    HomeNavigator.openSearchResult(R.string.go_back, getActivity(), 2, 1000000, Long.MAX_VALUE);
                    break;
                case R.id.search_rl:
                    SearchNavigator.openSearch(R.string.go_back, mActivity);
                    break;
                case R.id.rl_info_more:
                    HomeNavigator.openInforList(R.string.go_back, mActivity);
                    break;
                case R.id.need_sellfree_cv:
                    // The two sell cards open the same navigator method and differ only in the
                    // integer passed, 0 or 1.
                    SellNavigator.startWatchNav(R.string.go_back, mActivity, 0);
                    break;
                case R.id.need_sellquick_cv:
                    SellNavigator.startWatchNav(R.string.go_back, mActivity, 1);
                    break;
                case R.id.need_sellguarantee_cv:
                    SellNavigator.startAppraisalWatch(R.string.go_back, mActivity);
                    break;
                case R.id.fragment_title_right_iv:
                    ((MainActivity) getActivity()).startCustomerChat(0, null);
                    break;
            }

        }
    };

    public void initWidgets() {
        // The application cast assumes the manifest's application class is BaseApplication.
        app = (BaseApplication) mActivity.getApplication();
        // ScreenUtils gets its context here, before any dpToPx or create...Params call below,
        // since those helpers run after it.
        ScreenUtils.setAppContext(mActivity.getApplicationContext());
        //AppBar完全展开时才允许子页下拉刷新
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The refresh layout is read from a new HomeReleaseFragment, and it is null until
                // that fragment has built its view, hence the check.
                SwipeRefreshLayout refreshLayout = HomeReleaseFragment.newInstance().refreshLayout;
                if (refreshLayout != null) {
                    if (verticalOffset >= 0) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setEnabled(false);
                    }

                }
            }
        });
        //TabLayout
        dataPager.setAdapter(new HomePagerAdapter(getActivity().getSupportFragmentManager(), getActivity()));
        // Keeps up to three pages on each side of the current tab alive, so switching between
        // nearby tabs does not rebuild them.
        dataPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(dataPager);


        // Only pull-down refresh is used. Load-more is turned off because the home data arrives as
        // one response.
        refreshLayout.setEnableLoadmore(false);

        //首页轮播图
        bannerAdapter = new HomeBannerAdapter(mActivity, bannerList);
        headBanner.setAdapter(bannerAdapter);
        headBanner.setHintView(new ColorRectHintView(mActivity, Color.WHITE, ContextCompat.getColor(mActivity, R.color.default_hint_font)));
        headBanner.setHintPadding(0, 0, 0, ScreenUtils.dpToPx(10));
        // The banner auto-advances every 5000 ms. The hint view marks the current page in white
        // and the others in default_hint_font.
        headBanner.setPlayDelay(5000);
        LinearLayout.LayoutParams params = ScreenUtils.createWideLayoutParams();
        headBanner.setLayoutParams(params);

        //限时热销列表
        new LinearSnapHelper().attachToRecyclerView(hotPager);
        hotPager.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        //购手表gridview
        brandAdapter = new BrandAdapter(getActivity(), brandList);
        buyGridView.setAdapter(brandAdapter);
        //发现图片
        foundTitleText.setText(getString(R.string.found_title));
        // The discovery pictures get their sizes from ScreenUtils helpers. Only found3 and found5
        // get left margins, of 12dp and 10dp.
        LinearLayout.LayoutParams found2Params = ScreenUtils.createHalfSquareParams();
        found2Image.setLayoutParams(found2Params);

        LinearLayout.LayoutParams found3Params = ScreenUtils.createHalfRatioParams();
        found3Params.setMargins(ScreenUtils.dpToPx(12f), 0, 0, 0);
        found3Image.setLayoutParams(found3Params);

        LinearLayout.LayoutParams found4Params = ScreenUtils.createQuarterSquareParams();
        LinearLayout.LayoutParams found5Params = ScreenUtils.createQuarterSquareParams();
        found4Image.setLayoutParams(found4Params);
        found5Params.setMargins(ScreenUtils.dpToPx(10f), 0, 0, 0);
        found5Image.setLayoutParams(found5Params);

        //资讯
        infoAdapter = new InfoAdapter(getActivity(), inforList);
        infoList.setAdapter(infoAdapter);
    }

    protected void initData() {
        // Data loading starts as soon as the view is built, not when the fragment first becomes
        // visible.
        loadHomeData();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering is done in onDestroy, which runs once per fragment instance rather than
        // once per view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 首页所有数据
     */
    private void loadHomeData() {
        // The request is built with what 0 and sent through MainActivity.request. The result
        // arrives in the callback below.
        final com.yanzhenjie.nohttp.rest.Request request = RequestBuilder.getInstance().buildRequest(mActivity, ApiUrls.HOME_ALL, 0);
        ((MainActivity) getActivity()).request(0, request, new JsonResponseCallback<String>(getActivity()) {

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
                super.onSucceed(what, response);
                // Logs the raw body under the tag TAT before parsing.
                LogUtils.log("TAT", "首页-all、response=" + response.get());
                try {
                    // The body must be a JSON object with errcode and data keys. A missing key
                    // makes obj.get throw, which lands in the catch below.
                    JSONObject obj = new JSONObject(response.get().toString());
                    String errcode = obj.get("errcode").toString();
                    // errcode is compared as text, so both a numeric 0 and a string "0" pass. Any
                    // other code leaves every section showing its previous content.
                    if ("0".equals(errcode)) {
                        String data = obj.get("data").toString();
                        Gson gson = new Gson();
                        homeAll = gson.fromJson(data, HomeAllBean.class);
                        if (homeAll != null) {
                            // Each setter handles its own section and checks its own argument for
                            // null. A missing part of the response leaves only that section
                            // unchanged.
                            setBanners(homeAll.getHome_0());
                            setLinkBanners(homeAll.getHome_1());
                            setActivityInfo(homeAll.getTop_goods());
                            setBrands(homeAll.getBrand());
                            setSellBanners(homeAll.getHome_3());
                            setFoundBanners(homeAll.getHome_4());
                            setInfos(homeAll.getNews());
                        }
                    }
                } catch (Exception e) {
                    // Any parsing or binding exception hides the hot-sale block. Sections whose
                    // setters had already run before the exception keep their new content.
                    setActivityInfo(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {

            }

            @Override
            public void onFinish(int what) {
                // Runs after the request ends either way, so the spinner started by a pull-down
                // always stops.
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * The field takes the new list even when it is null. The adapter is only touched for a
     * non-null list, so a null response keeps the old banner pages on screen.
     */
    private void setBanners(List<HomeBannerBean> banners) {
        bannerList = banners;
        if (bannerList != null) {
            bannerAdapter.clear();
            bannerAdapter.appendData(bannerList);
        }
    }

    private void setLinkBanners(List<HomeBannerBean> banners) {
        linkBanners = banners;
        if (linkBanners != null) {
            // Always walks exactly four slots. With two banners, slots 0 and 1 are filled and
            // slots 2 and 3 get null, which hides them. Banners past the fourth are ignored.
            for (int i = 0; i < 4; i++) {
                HomeBannerBean bean = i < linkBanners.size() ? linkBanners.get(i) : null;
                bindLink(i, bean);
            }
        }
    }

    /**
     * Maps a slot index from 0 to 3 onto its view trio. Any other index does nothing.
     */
    private void bindLink(int index, HomeBannerBean bean) {
        switch (index) {
            case 0:
                bindLinkItem(bean, link1Text, link1Image, link1Layout);
                break;
            case 1:
                bindLinkItem(bean, link2Text, link2Image, link2Layout);
                break;
            case 2:
                bindLinkItem(bean, link3Text, link3Image, link3Layout);
                break;
            case 3:
                bindLinkItem(bean, link4Text, link4Image, link4Layout);
                break;
            default:
                break;
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the empty slot's space, so the remaining icons stay in
     * their places.
     */
    private void bindLinkItem(HomeBannerBean bean, TextView title, ImageView image, RelativeLayout layout) {
        if (bean != null) {
            title.setVisibility(View.VISIBLE);
            image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bean.getFile_pic(), image, ImageOptions.getDefaultOptions());
            title.setText(bean.getTitle());
            bindClick(layout, bean);
        } else {
            title.setVisibility(View.INVISIBLE);
            image.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Takes Object so it can serve any bound view, but only a HomeBannerBean with a non-empty url
     * opens the advertisement page. For any other item the click does nothing.
     */
    private void bindClick(View view, final Object item) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null && item instanceof HomeBannerBean) {
                    HomeBannerBean bean = (HomeBannerBean) item;
                    if (!StringUtil.isEmpty(bean.getUrl())) {
                        HomeNavigator.openAdvertisement(R.string.go_back, mActivity, bean.getTitle(), bean.getUrl(), bean.getFile_pic(), bean.getDescription());
                    }
                }
            }
        });
    }

    /**
     * Example: with 10 brands, the first 7 (indices 0 to 6) are kept and the "更多" item is added,
     * giving 8 cells. With 4 brands, all 4 are kept plus "更多", giving 5. An empty list shows only
     * "更多".
     */
    private void setBrands(List<HomeBrandBean> brands) {
        brandAdapter.clearData();
        brandList = brands;
        if (brandList != null) {
            List<HomeBrandBean> tempBrands = new ArrayList<HomeBrandBean>();
            //品牌超过6个时截取前7个，末尾追加“更多”
            if (brandList != null && brandList.size() > 6) {
                // subList returns a view, so the add below also inserts the extra item into
                // brandList at that position.
                tempBrands = brandList.subList(0, 7);
            } else {
                tempBrands = brandList.subList(0, brandList.size());
            }
            HomeBrandBean bean = new HomeBrandBean();
            bean.setName("更多");
            // The local drawable id is wrapped in Universal Image Loader's drawable scheme, so it
            // can be passed wherever a picture URL is expected.
            bean.setFile_pic(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.mipmap.icon_brand_more)));
            tempBrands.add(bean);
            brandAdapter.addData(tempBrands);
        }
    }

    /**
     * Position decides placement. Index 0 fills the large image and the count text, indices 1 to 3
     * fill the three smaller cards, and any later entries are ignored. A null entry leaves its
     * slot as it was.
     */
    private void setSellBanners(List<HomeBannerBean> banners) {
        sellBanners = banners;
        if (sellBanners != null) {
            for (int i = 0; i < sellBanners.size(); i++) {
                HomeBannerBean bean = sellBanners.get(i);
                if (bean != null) {
                    if (i == 0) {
                        if (!TextUtils.isEmpty(bean.getPv())) {
                            sellNumText.setText(bean.getPv());
                        } else {
                            // A fixed fallback text is shown when the first entry has no pv value.
                            sellNumText.setText("21800");
                        }
                        int padding = ScreenUtils.dpToPx(15);
                        // The main image's layout params come from a fixed ratio and 15dp on each
                        // side, and are set before the picture loads.
                        RelativeLayout.LayoutParams mainlp = ScreenUtils.createRelativeRatioParams(3.2547169F, padding, padding);
                        sellMainImage.setLayoutParams(mainlp);
                        ImageLoader.getInstance().displayImage(bean.getFile_pic(), sellMainImage, ImageOptions.getDefaultOptions());
                        bindClick(sellMainImage, bean);
                    } else if (i == 1) {
                        sellFirstText.setText(bean.getTitle());
                        sellFirstDesc.setText(bean.getDescription());
                        ImageLoader.getInstance().displayImage(bean.getFile_pic(), sellFirstImage, ImageOptions.getDefaultOptions());
                        bindClick(sellFirstLayout, bean);
                    } else if (i == 2) {
                        sellSecondText.setText(bean.getTitle());
                        sellSecondDesc.setText(bean.getDescription());
                        ImageLoader.getInstance().displayImage(bean.getFile_pic(), sellSecondImage, ImageOptions.getDefaultOptions());
                        bindClick(sellSecondLayout, bean);
                    } else if (i == 3) {
                        sellThirdText.setText(bean.getTitle());
                        sellThirdDesc.setText(bean.getDescription());
                        ImageLoader.getInstance().displayImage(bean.getFile_pic(), sellThirdImage, ImageOptions.getDefaultOptions());
                        bindClick(sellThirdLayout, bean);
                    }
                }
            }
        }
    }

    /**
     * Entries map by index onto the five discovery images. Entries past the fifth are ignored, and
     * null entries leave their image unchanged.
     */
    private void setFoundBanners(List<HomeBannerBean> banners) {
        foundBanners = banners;
        if (foundBanners != null) {
            for (int i = 0; i < foundBanners.size(); i++) {
                HomeBannerBean bean = foundBanners.get(i);
                if (bean != null) {
                    if (i == 0) {
                        ImageLoader.getInstance().displayImage(bean.getFile_pic(), found1Image, ImageOptions.getDefaultOptions());
                        bindClick(found1Image, bean);
                    } else if (i == 1) {
                        ImageLoader.getInstance().displayImage(bean.getFile_pic(), found2Image, ImageOptions.getDefaultOptions());
                        bindClick(found2Image, bean);
                    } else if (i == 2) {
                        ImageLoader.getInstance().displayImage(bean.getFile_pic(), found3Image, ImageOptions.getDefaultOptions());
                        bindClick(found3Image, bean);
                    } else if (i == 3) {
                        ImageLoader.getInstance().displayImage(bean.getFile_pic(), found4Image, ImageOptions.getDefaultOptions());
                        bindClick(found4Image, bean);
                    } else if (i == 4) {
                        ImageLoader.getInstance().displayImage(bean.getFile_pic(), found5Image, ImageOptions.getDefaultOptions());
                        bindClick(found5Image, bean);
                    }
                }
            }
        }
    }

    private void setInfos(List<HomeInfoBean> infos) {
        // The list is cleared and the adapter notified before the null check, so a null news list
        // leaves the list empty on screen.
        inforList.clear();
        infoAdapter.notifyDataSetChanged();
        if (infos != null) {
            List<HomeInfoBean> tempInfos = new ArrayList<HomeInfoBean>();
            // This works as a flag. It becomes 1 only when the server sent more items than are
            // shown, which is what makes the "more" row visible.
            int size = 0;
            if (infos != null && infos.size() > 0) {
                if (infos.size() > 3) {
                    // Example: with 5 news items, the first 3 are shown and size becomes 1, so
                    // "more" is shown. With 2 items, both are shown and "more" is hidden. An empty
                    // list shows no rows and hides "more".
                    tempInfos = infos.subList(0, 3);
                    size = 1;
                } else {
                    tempInfos = infos;
                }
                for (HomeInfoBean news : tempInfos) {
                    InforBean bean = new InforBean();
                    bean.setTitle(news.getTitle());
                    bean.setAid(news.getAid());
                    bean.setCover_pic(news.getCover_pic());
                    bean.setShare_url(news.getShare_url());
                    // Type "2" is labelled 文章. Any other value, including null, is labelled 视频.
                    if ("2".equals(news.getType())) {
                        bean.setType("文章");
                    } else {
                        bean.setType("视频");
                    }
                    inforList.add(bean);
                }
                infoAdapter.notifyDataSetChanged();
                // Called after notifyDataSetChanged, so the height helper sees the new row count.
                ListViewUtils.setListViewHeightToContent(infoList);
            }
            if (size != 0) {
                infoMoreLayout.setVisibility(View.VISIBLE);
            } else {
                infoMoreLayout.setVisibility(View.GONE);
            }
        }
    }

    //设置热销
    private void setActivityInfo(ActivityInfoBean bean) {
        // A null bean hides the whole hot block. Otherwise the shared goods list is emptied and
        // the current adapter told, so a smaller response cannot leave stale cards.
        if (bean != null) {
            hotGoodsList.clear();
            if (hotPager.getAdapter() != null) {
                hotPager.getAdapter().notifyDataSetChanged();
            }
            // The block is hidden only when there is neither a cover picture nor a goods list.
            // Either one alone is enough to show it.
            if (TextUtils.isEmpty(bean.getCover_pic()) && bean.getGoods_data() == null) {
                hotPageLayout.setVisibility(View.GONE);
            } else {
                hotPageLayout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(bean.getCover_pic(), hotImage, ImageOptions.getDefaultOptions());
                // The cover only gets a click listener when the bean has a url. It then passes the
                // whole bean to the recommend page.
                if (!StringUtil.isEmpty(bean.getUrl())) {
                    hotImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SearchNavigator.openRecommend(R.string.go_back, mActivity, bean);
                        }
                    });
                }

                if (bean.getGoods_data() != null) {
                    // The carousel needs at least three goods. With two or fewer, the container is
                    // hidden and hotGoodsList stays empty.
                    if (bean.getGoods_data().size() >= 3) {
                        //保存跟活动相关的手表列表
                        hotGoodsList.addAll(bean.getGoods_data());
                        initHotPager();
                        hotPageContainer.setVisibility(View.VISIBLE);
                    }else {
                        hotPageContainer.setVisibility(View.GONE);
                    }
                } else {
                    hotPageContainer.setVisibility(View.GONE);
                }
            }
        } else {
            hotPageLayout.setVisibility(View.GONE);
        }
    }

    //初始化热销列表
    private void initHotPager() {
        // A new adapter is built on each call over the shared hotGoodsList, and it replaces the
        // old one on hotPager.
        CarouselAdapter<GoodsBean> adapter = new CarouselAdapter<GoodsBean>(getActivity(), R.layout.hot_vp_item, hotGoodsList) {
            @Override
            protected void convert(CommonViewHolder holder, final GoodsBean bean, int position) {
                holder.setImageUrl(R.id.item_hot_iv, bean.getCover_pic());
                // Example: for a title "X Model A" with brand "X", the name shows " Model A". A
                // null brand becomes an empty string, so the title is shown unchanged.
                String brand = bean.getBrand_name() == null ? "" : bean.getBrand_name();
                holder.setText(R.id.item_hot_brand_tv, brand);
                if (!StringUtil.isEmpty(bean.getTitle())) {
                    holder.setText(R.id.item_hot_name_tv, bean.getTitle().replace(brand, ""));
                }
                holder.setText(R.id.hot_price_tv, bean.getPrice());
                String price = bean.getPrice();
                String originalPrice = bean.getOriginal_price();
                String marketPrice = bean.getMarket_price();

                // The market price is shown when it is neither empty nor "0". Otherwise the plain
                // price is formatted and shown, and both overwrite the raw price set just above.
                if (!TextUtils.isEmpty(marketPrice) && !"0".equals(marketPrice)) {
                    holder.setText(R.id.hot_price_tv, "￥" + StringUtils.formatThousands(marketPrice));
                } else {
                    holder.setText(R.id.hot_price_tv, "￥" + StringUtils.formatThousands(price));
                }
                // An original price of "0" shows 暂无; any other value is shown struck through.
                if ("0".equals(originalPrice)) {
                    holder.setText(R.id.hot_price_cn_tv, "暂无");
                } else {
                    holder.setStrikeThrough(R.id.hot_price_cn_tv, Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.setText(R.id.hot_price_cn_tv, "￥" + StringUtils.formatThousands(originalPrice));
                }

                // The tag label is shown only for a non-empty tag. Rows are recycled, so it is set
                // explicitly in both branches.
                if (TextUtils.isEmpty(bean.getTag())) {
                    holder.setVisible(R.id.hot_item_tag_tv, false);
                } else {
                    holder.setText(R.id.hot_item_tag_tv, bean.getTag());
                    holder.setVisible(R.id.hot_item_tag_tv, true);
                }
                // The cover overlay is hidden on every item.
                holder.setVisible(R.id.item_cover_iv, false);
                holder.setOnClickListener(R.id.hot_item_cv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // context comes from the adapter, which was built with getActivity(), so
                        // the cast to Activity holds. Each card opens the detail page for its own
                        // gid.
                        GoodsNavigator.openGoodsDetail(R.string.go_back, (Activity) context, bean.getGid(), "");
                    }
                });
            }
        };
        // Setting the adapter draws the carousel from hotGoodsList as filled by setActivityInfo.
        hotPager.setAdapter(adapter);
    }

    /**
     * 资讯列表
     */
    private void loadInfoList() {
        // Asks the articles endpoint for 3 rows and shows at most that many, so "more" appears
        // only when the server returns over 3.
        final int rows = 3;
        final com.yanzhenjie.nohttp.rest.Request request = RequestBuilder.getInstance().buildRequest(mActivity, ApiUrls.HOME_ARTICLES, 0);
        request.add("rows", rows + "");
        ((MainActivity) getActivity()).request(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
                LogUtils.log("TAT", "首页-文章推荐、response=" + response.get());
                try {
                    JSONObject obj = new JSONObject(response.get().toString());

                    String errcode = obj.get("errcode").toString();
                    if ("0".equals(errcode)) {
                        String data = obj.get("data").toString();
                        // An empty JSON array string is skipped before Gson runs, which leaves the
                        // "more" row as it was.
                        if (!"[]".equals(data)) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<HomeInfoBean>>() {
                            }.getType();
                            List<HomeInfoBean> infos = gson.fromJson(data, type);
                            List<HomeInfoBean> tempInfos = new ArrayList<HomeInfoBean>();
                            int size = 0;
                            if (infos != null && infos.size() > 0) {
                                // Example: with rows at 3, a response of 4 items keeps the first 3
                                // and sets size to 1. A response of 3 or fewer keeps them all and
                                // hides "more".
                                if (infos.size() > rows) {
                                    tempInfos = infos.subList(0, rows);
                                    size = 1;
                                } else {
                                    tempInfos = infos;
                                }
                                for (HomeInfoBean news : tempInfos) {
                                    InforBean bean = new InforBean();
                                    bean.setTitle(news.getTitle());
                                    bean.setAid(news.getAid());
                                    bean.setCover_pic(news.getCover_pic());
                                    bean.setShare_url(news.getShare_url());
                                    // Rows from this path get no type label, unlike setInfos, and
                                    // are appended to the existing inforList entries.
                                    inforList.add(bean);
                                }
                            }

                            if (size != 0) {
                                infoMoreLayout.setVisibility(View.VISIBLE);
                            } else {
                                infoMoreLayout.setVisibility(View.GONE);
                            }

                        }

                    }

                } catch (JSONException e) {
                    // Only JSONException is caught here. Other exceptions thrown while binding are
                    // not caught by this callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

}
