/*
 * Builds the service screen. onCreateView binds the views, sizes the image slots from the screen
 * width, then asks MainActivity to fetch the page. In the reply, data holds four sections,
 * Service-1 to Service-4. Each is read as text, parsed again as an object, and its data array is
 * mapped by Gson to HomeBannerBean items. The first three sections go through loadBannerImages,
 * which puts up to four images into fixed slots and wires each slot through bindBannerClick to a
 * screen chosen by substrings of the item's url. The fourth section feeds the banner adapter.
 */
package com.calvevex.swisstime_android.modules.service.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.rollviewpager.RollPagerView;
import com.nanchen.compresshelper.StringUtil;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.application.BaseApplication;
import com.calvevex.swisstime_android.modules.evaluation.navigator.EvaluationNavigator;
import com.calvevex.swisstime_android.modules.home.bean.HomeBannerBean;
import com.calvevex.swisstime_android.modules.home.support.HomeNavigator;
import com.calvevex.swisstime_android.modules.login.navigation.LoginNavigator;
import com.calvevex.swisstime_android.modules.service.adapter.BannerPagerAdapter;
import com.calvevex.swisstime_android.modules.service.support.WatchSearchNavigator;
import com.calvevex.swisstime_android.ui.BaseLazyFragment;
import com.calvevex.swisstime_android.ui.MainActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.BaseNavigator;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.utils.ScreenUtils;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.calvevex.swisstime_android.widget.rollPager.ColorRectHintView;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 名称：服务
 * <p>
 * Fills the service page from one request: four recommend tiles, a top and a bottom block of
 * one wide plus three small images, and an auto-playing banner. Each list field is replaced
 * when its section parses.
 */

public class ServiceFragment extends BaseLazyFragment {
    private boolean loaded=false;
    /**
     * Each list starts empty and is replaced, not appended to, by the list Gson parses for its
     * section; a section that fails to parse keeps the previous list.
     */
    private List<HomeBannerBean> recommendBeans =new ArrayList<>();
    private List<HomeBannerBean> topBeans =new ArrayList<>();
    private List<HomeBannerBean> bottomBeans =new ArrayList<>();
    private List<HomeBannerBean> bannerBeans =new ArrayList<>();
    /**
     * Built by initBanner around the list bannerBeans refers to at that moment, so a later
     * reassignment of bannerBeans does not reach this adapter unless initBanner runs again.
     */
    private BannerPagerAdapter bannerAdapter;
    /**
     * Cast from mActivity's Application in initImageViews and read by the click handlers to check
     * login state, so it is null until initImageViews has run.
     */
    BaseApplication application;
    /**
     * The bound view fields are null until binding assigns them and are set back to null by
     * unbind; ServiceFragmentUnbinder shows the id each one is looked up by.
     */
    @BindView(R.id.fragment_title_left_iv)
    ImageView fragmentTitleLeftIv;
    @BindView(R.id.fragment_title_left_tv)
    TextView fragmentTitleLeftTv;
    @BindView(R.id.fragment_title)
    TextView fragmentTitle;
    @BindView(R.id.fragment_title_right_iv)
    ImageView fragmentTitleRightIv;
    @BindView(R.id.fragment_title_bar)
    RelativeLayout fragmentTitleBar;
    @BindView(R.id.service_recommend_one_iv)
    ImageView serviceRecommendOneIv;
    @BindView(R.id.service_recommend_two_iv)
    ImageView serviceRecommendTwoIv;
    @BindView(R.id.service_recommend_three_iv)
    ImageView serviceRecommendThreeIv;
    @BindView(R.id.service_recommend_four_iv)
    ImageView serviceRecommendFourIv;
    @BindView(R.id.service_top_pic_iv)
    ImageView serviceTopPicIv;
    @BindView(R.id.service_top_first_pic_iv)
    ImageView serviceTopFirstPicIv;
    @BindView(R.id.service_top_second_pic_iv)
    ImageView serviceTopSecondPicIv;
    @BindView(R.id.service_top_third_pic_iv)
    ImageView serviceTopThirdPicIv;
    @BindView(R.id.service_top_container)
    LinearLayout serviceTopContainer;
    @BindView(R.id.service_bottom_pic_iv)
    ImageView serviceBottomPicIv;
    @BindView(R.id.service_bottom_first_pic_iv)
    ImageView serviceBottomFirstPicIv;
    @BindView(R.id.service_bottom_second_pic_iv)
    ImageView serviceBottomSecondPicIv;
    @BindView(R.id.service_bottom_third_pic_iv)
    ImageView serviceBottomThirdPicIv;
    @BindView(R.id.service_bottom_container)
    LinearLayout serviceBottomContainer;
    @BindView(R.id.service_club_text_tv)
    TextView serviceClubTextTv;
    @BindView(R.id.service_banner)
    RollPagerView serviceBanner;

    /**
     * Kept from ButterKnife.bind in onCreateView so that onDestroyView can release the view
     * bindings.
     */
    Unbinder unbinder;
    /**
     * Creates the fragment with no arguments; all content comes from the network request started
     * in loadData.
     */
    public static ServiceFragment newInstance() {
        ServiceFragment fragment = new ServiceFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service, null);
        // Binding must come first, because initImageViews and loadData both dereference the bound
        // fields.
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        initListeners();
        // Sizing runs before loadData, so the slots have their layout params before any image
        // arrives; it also sets application, which the click handlers read.
        initImageViews();
        loadData();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mActivity is the context for the request, the Glide loads, navigation and the banner;
        // Android calls onAttach before onCreateView, so it is set by the time those run.
        this.mActivity=activity;
    }

    protected void initViews(View view) {

    }

    protected void initListeners() {

    }

    /**
     * Gives the two wide images one shared LayoutParams and the six small images another, then
     * computes one size for all four recommend tiles from the screen width.
     */
    public void initImageViews(){
        application= (BaseApplication) mActivity.getApplication();
        // The same LayoutParams instance goes on both wide images, so any change to it applies to
        // both.
        LinearLayout.LayoutParams topLayoutParams = ScreenUtils.createCenteredLayoutParams();
        serviceTopPicIv.setLayoutParams(topLayoutParams);
        serviceTopPicIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //底下长条
        serviceBottomPicIv.setLayoutParams(topLayoutParams);
        serviceBottomPicIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //上边三个小图
        LinearLayout.LayoutParams topSmallLayoutParams = ScreenUtils.createThirdWidthLayoutParams();
        serviceTopFirstPicIv.setLayoutParams(topSmallLayoutParams);
        serviceTopFirstPicIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        serviceTopSecondPicIv.setLayoutParams(topSmallLayoutParams);
        serviceTopSecondPicIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        serviceTopThirdPicIv.setLayoutParams(topSmallLayoutParams);
        serviceTopThirdPicIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //底部三个小图
        serviceBottomFirstPicIv.setLayoutParams(topSmallLayoutParams);
        serviceBottomFirstPicIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        serviceBottomSecondPicIv.setLayoutParams(topSmallLayoutParams);
        serviceBottomSecondPicIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        serviceBottomThirdPicIv.setLayoutParams(topSmallLayoutParams);
        serviceBottomThirdPicIv.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Two recommend tiles share the width left after 32dp. If dpToPx gives 96 on a 1080px
        // screen, each tile is (1080-96)/2 = 492 wide and round(492/4.15) = 119 high.
        int recommendPicWidth=(ScreenUtils.getScreenWidth()-ScreenUtils.dpToPx(32))/2;
        int recommendPicHeight=Math.round(recommendPicWidth/4.15f);
        // Each tile gets a 5dp margin on both sides and is centered within its LinearLayout
        // parent; all four tiles share this one instance.
        LinearLayout.LayoutParams recommendLayoutParams=new LinearLayout.LayoutParams(recommendPicWidth,recommendPicHeight);
        recommendLayoutParams.gravity= Gravity.CENTER;
        recommendLayoutParams.setMargins(ScreenUtils.dpToPx(5),0,ScreenUtils.dpToPx(5),0);
        serviceRecommendOneIv.setLayoutParams(recommendLayoutParams);
        serviceRecommendTwoIv.setLayoutParams(recommendLayoutParams);
        serviceRecommendThreeIv.setLayoutParams(recommendLayoutParams);
        serviceRecommendFourIv.setLayoutParams(recommendLayoutParams);
    }

    protected void loadData() {
        requestServiceData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onVisibilityChanged(boolean visible) {
    }

    @Override
    protected void onFirstVisible() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void requestServiceData() {
        // The request for ApiUrls.SERVICE_PAGE is sent with what 0 through the host activity, so
        // the fragment must be hosted by MainActivity or the cast on the next line throws
        // ClassCastException.
        Request<String> request = RequestBuilder.getInstance().buildRequest(mActivity, ApiUrls.SERVICE_PAGE, 0);
        ((MainActivity)getActivity()).request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.log("TOT", "服务页面、response=" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    // errcode is compared as text, so a numeric 0 and a string "0" both pass; any
                    // other value skips every section without a message.
                    String errcode = jsonObject.get("errcode").toString();
                    if ("0".equals(errcode)) {
                        JSONObject data = new JSONObject(jsonObject.get("data").toString());
                        // All four keys are read before any section is parsed, and JSONObject.get
                        // throws JSONException for a missing key, so one absent key drops to the
                        // outer catch and no section loads.
                        String service1 = data.get("Service-1").toString();
                        String service2 = data.get("Service-2").toString();
                        String service3 = data.get("Service-3").toString();
                        String service4 = data.get("Service-4").toString();
                        LogUtils.log("TOT", "service1= " + service1 + "\nservice2= " + service2 + "\nservice3= " + service3 + "\nservice4= " + service4);

                        Gson gson = new Gson();
                        // TypeToken keeps the ArrayList<HomeBannerBean> element type that erasure
                        // would lose, so Gson builds HomeBannerBean items rather than maps.
                        Type type = new TypeToken<ArrayList<HomeBannerBean>>() {}.getType();
                        //service_1 推荐
                        if (!StringUtil.isEmpty(service1)) {
                            // Each section has its own try, so a malformed Service-1 is only
                            // logged, and Service-2 to Service-4 still load.
                            try {
                                JSONObject recommend = new JSONObject(service1);
                                recommendBeans = gson.fromJson(recommend.get("data").toString(), type);
                                // An empty data array leaves recommendBeans as an empty list and
                                // the tiles as they were.
                                if (recommendBeans.size()>0){
                                    loadBannerImages(recommendBeans,serviceRecommendOneIv,serviceRecommendTwoIv,serviceRecommendThreeIv,serviceRecommendFourIv);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        //Service-2 上边广告
                        if (!StringUtil.isEmpty(service2)){
                            try {
                                JSONObject topBanner = new JSONObject(service2);
                                topBeans = gson.fromJson(topBanner.get("data").toString(), type);
                                if (topBeans.size()>0){
                                    // Example: a data array of five items fills serviceTopPicIv
                                    // and the three small top images from items 0 to 3; item 4 is
                                    // ignored.
                                    loadBannerImages(topBeans,serviceTopPicIv,serviceTopFirstPicIv,serviceTopSecondPicIv,serviceTopThirdPicIv);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }                    }
                        //Service-3 下边广告
                        if (!StringUtil.isEmpty(service3)){
                            try {
                                JSONObject bottomBanner = new JSONObject(service3);
                                bottomBeans = gson.fromJson(bottomBanner.get("data").toString(), type);
                                if (bottomBeans.size()>0){
                                    loadBannerImages(bottomBeans,serviceBottomPicIv,serviceBottomFirstPicIv,serviceBottomSecondPicIv,serviceBottomThirdPicIv);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        //轮播
                        if (!StringUtil.isEmpty(service4)){
                            try {
                                JSONObject banner = new JSONObject(service4);
                                bannerBeans = gson.fromJson(banner.get("data").toString(), type);
                                if (bannerBeans.size()>0){
                                    // Runs only when the list has at least one item; otherwise the
                                    // banner gets no new adapter.
                                    initBanner();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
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
     * Captures the item's fields in a click listener on view, replacing any listener set on it
     * before; the destination is chosen when the click happens, not when the listener is bound.
     */
    private void bindBannerClick(final String url, final String title, final String picUrl, View view, final String description){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing when StringUtil.isEmpty(url) holds.
                if (!StringUtil.isEmpty(url)){
                    // The substring tests run in this order and the first match wins: a url
                    // containing both "mbgj" and "xb" opens the housekeeper screen, not the watch
                    // search.
                    if (url.contains("hytx")){
                        LoginNavigator.openVip(R.string.go_back,getActivity());
                    }else if (url.contains("mbgj")){
                        LoginNavigator.openHousekeeper(R.string.go_back,getActivity());
                    }else if (url.contains("mbbm")){
                        EvaluationNavigator.startWatchSell(R.string.go_back,getActivity());
                    }else if (url.contains("xb")){
                        // Only this branch checks login; a logged-out user is sent to the login
                        // screen instead of the search screen.
                        if (application.getLoginState()){
                            WatchSearchNavigator.startFindWatch(R.string.go_back,getActivity());
                        }else{
                            BaseNavigator.openLogin(mActivity, R.string.go_back, 0);
                        }
                    }else{
                        // Any non-empty url that matches none of the four substrings opens the
                        // advertisement page with the item's title, url, picture and description.
                        HomeNavigator.openAdvertisement(R.string.go_back,mActivity,title,url,picUrl,description);
                    }
                }

            }
        });
    }

    /**
     * Fills slots in list order, from index 0 into firstView to index 3 into fourthView. Items
     * past index 3 are skipped. With a list of two, thirdView and fourthView keep their earlier
     * image and click listener.
     */
    private void loadBannerImages(List<HomeBannerBean> list, ImageView firstView, ImageView secondView, ImageView thirdView, ImageView fourthView) {
        for (int i = 0; i < list.size(); i++) {
            // DiskCacheStrategy.ALL has Glide cache both the source image and the transformed
            // result on disk.
            RequestOptions options=new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            if (i == 0) {
                Glide.with(mActivity).load(list.get(i).getFile_pic()).apply(options).into(firstView);
                bindBannerClick(list.get(i).getUrl(),list.get(i).getTitle(),list.get(i).getFile_pic(),firstView,list.get(i).getDescription());
            } else if (i == 1) {
                Glide.with(mActivity).load(list.get(i).getFile_pic()).apply(options).into(secondView);
                bindBannerClick(list.get(i).getUrl(),list.get(i).getTitle(),list.get(i).getFile_pic(),secondView,list.get(i).getDescription());

            } else if (i == 2) {
                Glide.with(mActivity).load(list.get(i).getFile_pic()).apply(options).into(thirdView);
                bindBannerClick(list.get(i).getUrl(),list.get(i).getTitle(),list.get(i).getFile_pic(),thirdView,list.get(i).getDescription());

            } else if (i == 3) {
                Glide.with(mActivity).load(list.get(i).getFile_pic()).apply(options).into(fourthView);
                bindBannerClick(list.get(i).getUrl(),list.get(i).getTitle(),list.get(i).getFile_pic(),fourthView,list.get(i).getDescription());
            }
        }
    }

    /**
     * Builds a new adapter over the current bannerBeans on every call, so a repeat call replaces
     * the banner's pages.
     */
    private void initBanner() {
        bannerAdapter = new BannerPagerAdapter(mActivity, bannerBeans);

        serviceBanner.setAdapter(bannerAdapter);
        // ContextCompat resolves the default_hint_font color against mActivity for the indicator,
        // which is given Color.WHITE and that color.
        serviceBanner.setHintView(new ColorRectHintView(mActivity, Color.WHITE, ContextCompat.getColor(mActivity, R.color.default_hint_font)));
        // setPlayDelay(2000) sets the auto-play interval between banner pages.
        serviceBanner.setPlayDelay(2000);

    }

}
