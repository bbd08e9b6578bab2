/*
 * Shows a brand browser: a vertical list of brands grouped under index titles, an optional header
 * row holding a horizontal strip of hot brands, and a side index bar for jumping between groups.
 * onCreateView finds the views, wires the clicks, builds the adapters, decoration and index bar in
 * setupList, and then calls loadData, which sends two requests through the hosting MainActivity.
 * Each response reads an errcode/data JSON envelope with Gson and rewrites the shared lists
 * indexItems, headerBeans and brandList, which the index bar, the title decoration and the
 * adapters all read. An EventBus IntBox event with value 1 runs loadData again. setupList must run
 * before any response arrives, because the handlers use the adapters and the decoration it
 * creates.
 */
package com.calvevex.swisstime_android.modules.search.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.bean.Wrappers;
import com.calvevex.swisstime_android.modules.home.bean.HomeBrandBean;
import com.calvevex.swisstime_android.modules.home.bean.HotBrandHeaderBean;
import com.calvevex.swisstime_android.widget.adapter.SingleItemAdapter;
import com.calvevex.swisstime_android.modules.login.adapter.HeaderWrapperAdapter;
import com.calvevex.swisstime_android.widget.adapter.CommonViewHolder;
import com.calvevex.swisstime_android.modules.search.adapter.BrandListAdapter;
import com.calvevex.swisstime_android.modules.search.navigation.SearchNavigator;
import com.calvevex.swisstime_android.modules.search.bean.BrandListBean;
import com.calvevex.swisstime_android.ui.BaseLazyFragment;
import com.calvevex.swisstime_android.ui.MainActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends BaseLazyFragment {

    /**
     * Set in onAttach; used for adapters, layout managers and requests, and cast to Activity when
     * navigating.
     */
    private Context context;
    private ImageView leftIcon; // 顶部左侧图片
    private TextView titleView,refreshText;  // 顶部title
    private LinearLayout titleLayout; // 顶部和搜索title一致的区域(点击跳转到搜索Activity
    private LinearLayout filterLayout; // 筛选区域
    private RecyclerView countryList;  // 展示品牌列表
    private LinearLayoutManager layoutManager;
    private TextView sideBarHint;  // 右侧悬浮title
    private IndexBar indexBar;  // 右侧导航条
    private BrandListAdapter brandAdapter;  // 品牌adapter
    private HeaderWrapperAdapter headerAdapter; // 顶部区域adapter
    /**
     * One list object is shared by the title decoration and the index bar. When both loads have
     * succeeded it holds the hot-brand header first, followed by the sorted brands.
     */
    private List<com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean> indexItems;  // 索引条对应的数据items
    /**
     * Holds at most one header bean, because loadHotBrands clears it before adding.
     */
    private List<HotBrandHeaderBean> headerBeans;
    /**
     * Flattened brands from every group, in index-bar sort order. The adapter and
     * itemClickListener both look brands up by their position in this list.
     */
    private List<BrandListBean.BrandBean> brandList = new ArrayList<>();
    private List<HomeBrandBean> hotBrands = new ArrayList<>();  // 热门品牌列表
    private com.mcxtzhang.indexlib.suspension.SuspensionDecoration indexDecoration;
    private View noNetLayout;  // 断网情况显示

    public static SearchFragment newInstance(){
        return new SearchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the container's layout params are not applied to the
        // root view.
        View rootView = inflater.inflate(R.layout.fragment_search,null);
        // Order matters: the listeners need the views, and the responses started by loadData need
        // the adapters built in setupList.
        initViews(rootView);
        bindListeners();
        setupList();
        loadData();
        return rootView;
    }

    /**
     * 刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDataUpdate(Wrappers.IntBox update) {
        // Only the value 1 triggers a reload; any other value is ignored.
        if (update.getValue() == 1){
            LogUtils.debug("TAT","刷新SearchFragment");
            loadData();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    /**
     * 初始化控件
     */
    protected void initViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.fragment_title);
        leftIcon = (ImageView) rootView.findViewById(R.id.fragment_title_left_iv);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.search_title_ll);
        countryList = (RecyclerView) rootView.findViewById(R.id.country_list);
        sideBarHint = (TextView) rootView.findViewById(R.id.tvSideBarHint);
        indexBar = (IndexBar) rootView.findViewById(R.id.indexBar);
        filterLayout = (LinearLayout) rootView.findViewById(R.id.search_filter_ll);
        noNetLayout = rootView.findViewById(R.id.no_net_lay);
        refreshText = (TextView) rootView.findViewById(R.id.network_refresh_tv);
    }

    /**
     * 绑定监听者
     */
    protected void bindListeners() {
        titleLayout.setOnClickListener(clickListener);
        leftIcon.setOnClickListener(clickListener);
        refreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setupList() {
        //设置RecyclerView
        countryList.setLayoutManager(layoutManager = new LinearLayoutManager(context));
        indexItems = new ArrayList<>();
        headerBeans = new ArrayList<>();
        brandAdapter = new BrandListAdapter(context, brandList);
        // The wrapper shows header rows ahead of the rows of brandAdapter. Header rows are bound
        // here, and brand rows are left to the wrapped adapter.
        headerAdapter = new HeaderWrapperAdapter(brandAdapter) {
            @Override
            protected void onBindHeaderHolder(CommonViewHolder holder, int headerPos, int layoutId, final Object o) {
                // The object is the bean that loadHotBrands passed to insertHeader.
                HotBrandHeaderBean header = (HotBrandHeaderBean) o;
                RecyclerView brandList = (RecyclerView) holder.findView(R.id.search_brand_list);
                // 设置adapter
                brandList.setAdapter(new SingleItemAdapter<HomeBrandBean>(context, R.layout.item_home_entry, header.getBrandList()) {
                    @Override
                    public void convert(CommonViewHolder holder, final HomeBrandBean brandBean, int pos) {
                        holder.setText(R.id.item_headview_tv, brandBean.getName());
                        holder.setImageUrl(R.id.item_headview_iv, brandBean.getWatch_pic());
                        // The first item shows the left divider and the last item shows the right
                        // one. A strip with a single brand shows both, because position 0 is also
                        // size − 1.
                        if (pos == 0) {
                            holder.setVisible(R.id.brand_left_spilt, true);
                        } else {
                            holder.setVisible(R.id.brand_left_spilt, false);
                        }
                        if (header != null && header.getBrandList() != null && pos == header.getBrandList().size() - 1) {
                            holder.setVisible(R.id.brand_right_spilt, true);
                        } else {
                            holder.setVisible(R.id.brand_right_spilt, false);
                        }
                        holder.getItemView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 点击品牌-进入品牌详情
                                SearchNavigator.openBrandList(R.string.go_back, (Activity) context, 0, brandBean.getId() + "", brandBean.getName());
                            }
                        });
                    }
                });
                brandList.setLayoutManager(new LinearLayoutManager(context, LinearLayout.HORIZONTAL, false));
            }
        };

        // The decoration's title height is 35dp and its font is 16sp, both converted to pixels.
        // Its header count is computed once, at this point, while headerBeans is still empty, and
        // it is not recomputed after the loads.
        countryList.setAdapter(headerAdapter);
        // 索引分组标题的装饰
        countryList.addItemDecoration(indexDecoration = new com.mcxtzhang.indexlib.suspension.SuspensionDecoration(context, indexItems)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()))
                .setColorTitleBg(getResources().getColor(R.color.white))
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()))
                .setColorTitleFont(context.getResources().getColor(R.color.default_font_black))
                .setHeaderViewCount(headerAdapter.getItemCount() - headerBeans.size())
        );

        // Pressing the bar shows the current index text in sideBarHint and scrolls through
        // layoutManager. Like the decoration, its header count is set only here.
        indexBar.setmPressedShowTextView(sideBarHint)
                .setNeedRealIndex(true)
                .setmLayoutManager(layoutManager)
                .setHeaderViewCount(headerAdapter.getItemCount() - headerBeans.size());

        // 设置顶部title、leftIcon
        titleView.setText(getString(R.string.fragment_buy_title));
        // The left icon opens the filter; the same click listener handles it.
        leftIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_filter));
        leftIcon.setVisibility(View.VISIBLE);
        // 注册消息事件
        EventBus.getDefault().register(this);
    }

    /**
     * 加载数据
     */
    protected void loadData() {
        // Each handler keeps the other's share of indexItems, so the result does not depend on
        // which response arrives first. If brands arrive first, [] becomes [brands] and then
        // [header, brands]. If the hot brands arrive first, [header] is kept by retainAll and then
        // the brands are appended.
        loadHotBrands();
        loadBrandList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // setupList registers with each new view, so each view's end unregisters.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {

    }

    /**
     * Only logs here; loading already started in onCreateView.
     */
    @Override
    protected void onFirstVisible() {
        LogUtils.debug("TAT","SearchFragment 开始加载");
    }

    /**
     * 请求品牌列表
     */
    private void loadBrandList() {
        // 品牌列表
        Request<String> request = RequestBuilder.getInstance().buildRequest(context, ApiUrls.brandsDictUrl, 0);
        ((MainActivity)getActivity()).request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            // The request goes through the hosting Activity cast to MainActivity, so this fragment
            // must be hosted by a MainActivity.
            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.debug("TAT","品牌列表、response= "+response.get());
                try {
                    // A body that is not valid JSON, or that lacks errcode or data, throws
                    // JSONException. The catch below only prints it, and every list keeps its
                    // previous contents.
                    JSONObject json = new JSONObject(response.get().toString());
                    // errcode is compared as text, so both a numeric 0 and the string "0" count as
                    // success.
                    String errorCode =  json.get("errcode").toString();
                    if ("0".equals(errorCode)) {
                        Gson gson = new Gson();
                        String info = json.get("data").toString();
                        List<BrandListBean> data = new ArrayList<>();
                        // data is a list of groups whose brand lists are joined into one list. For
                        // example, groups of 2 and 3 brands give brandList 5 entries.
                        data = gson.fromJson(info,new TypeToken<ArrayList<BrandListBean>>(){}.getType());
                        LogUtils.debug("TOT","size="+data.size());
                        brandList.clear();
                        for (int i = 0; i < data.size(); i++) {
                            BrandListBean group = data.get(i);
                            brandList.addAll(group.getList());
                        }

                        // Sorting happens in place before the adapter sees the list. Adapter
                        // positions therefore match brandList positions, which itemClickListener
                        // relies on.
                        indexBar.getDataHelper().sortSourceDatas(brandList);
                        brandAdapter.setBrands(brandList);
                        brandAdapter.setOnBrandClickListener(itemClickListener);
                        headerAdapter.notifyDataSetChanged();
                        // The index keeps only the hot-brand header, then the brands once each.
                        indexItems.retainAll(headerBeans);
                        indexItems.addAll(brandList);
                        indexBar.setmSourceDatas(indexItems).invalidate();
                        indexDecoration.setmDatas(indexItems);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request changes nothing, so the list from the previous successful load
            // stays on screen.
            @Override
            public void onFailed(int what, Response<String> response) {
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * 热门品牌
     */
    private void loadHotBrands(){
        // 热门品牌
        Request<String> request = RequestBuilder.getInstance().buildRequest(context, ApiUrls.brandDictUrl, 0);
        ((MainActivity)getActivity()).request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, final Response<String> response) {
                LogUtils.debug("TAT","搜索页-推荐腕表品牌列表、response="+response.get());

                try {
                    JSONObject json = new JSONObject(response.get().toString());
                    String errorCode =  json.get("errcode").toString();
                    if ("0".equals(errorCode)) {
                        Gson gson = new Gson();
                        String info = json.get("data").toString();
                        // Only the exact text "[]" is skipped. In that case the previous header,
                        // if any, stays in place.
                        if (!"[]".equals(info)){
                            Type type = new TypeToken<ArrayList<HomeBrandBean>>(){}.getType();
                            hotBrands = gson.fromJson(info,type);
                            // A reload replaces the hot-brand header and its row instead of adding
                            // another one.
                            indexItems.removeAll(headerBeans);
                            headerBeans.clear();
                            // The header bean carries the hot brands, a title from resources and
                            // the index text shown for it on the bar.
                            headerBeans.add(new HotBrandHeaderBean(hotBrands,getString(R.string.search_watch_brand),"热"));
                            // Inserting at index 0 keeps the header ahead of any brands that the
                            // other request has already added.
                            indexItems.addAll(0, headerBeans);
                            indexBar.setmSourceDatas(indexItems).invalidate();
                            indexDecoration.setmDatas(indexItems);
                            // Removing the old header row first keeps the wrapper at one hot-brand
                            // header after repeated loads.
                            if (headerAdapter.getHeaderViewCount() > 0) {
                                headerAdapter.removeHeader(0);
                            }
                            headerAdapter.insertHeader(0,R.layout.searchbrand_item_header, headerBeans.get(0));
                            headerAdapter.notifyDataSetChanged();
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



    /**
     * 每个品牌的监听
     */
    private BrandListAdapter.OnBrandClickListener itemClickListener = new BrandListAdapter.OnBrandClickListener() {
        // position is an index into brandList; it lines up because the adapter was given the same
        // sorted list.
        @Override
        public void onBrandClick(int position) {
            // 进入品牌详情
            BrandListBean.BrandBean bean = brandList.get(position);
            SearchNavigator.openBrandList(R.string.go_back,(Activity)context,0,bean.getId()+"",bean.getName());
        }
    };

    /**
     * 顶部title监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id. The title area opens search; the filter icon
            // opens the brand list in mode 1 with an empty id and name.
            final int resId = v.getId();
            if (resId == R.id.search_title_ll) {
                // 搜索框点击跳转
                SearchNavigator.openSearch(R.string.go_back,(Activity)context);
            } else if (resId == R.id.fragment_title_left_iv) {
                // 点击筛选按钮
                SearchNavigator.openBrandList(R.string.go_back,(Activity)context,1,"","");
            }
        }
    };

    /**
     * 更新品牌列表
     * @param brandLists
     */
    private void updateBrandList(List<BrandListBean.BrandBean> brandLists) {
        // Sorts the given list in place and makes it the adapter's data. It then appends it to
        // indexItems but passes the list itself, not indexItems, to the index bar and the
        // decoration.
        indexBar.getDataHelper().sortSourceDatas(brandLists);

        brandAdapter.setBrands(brandLists);
        headerAdapter.notifyDataSetChanged();
        //更新数据
        indexItems.addAll(brandLists);
        indexBar.setmSourceDatas(brandLists).invalidate();
        indexDecoration.setmDatas(brandLists);
    }

}
