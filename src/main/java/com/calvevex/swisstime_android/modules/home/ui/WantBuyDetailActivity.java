/*
 * Shows one buy request in a header filled from a details call, and below it a paged list of buy
 * requests from the listing endpoint, minus the one being viewed. initData reads the bill_sn extra
 * and wraps a WantAdapter with headView as header; initOther then sends requestTop for the header
 * and loadList(true) for page one. Load-more runs loadList, requestList and showList, which share
 * the page, refreshing and wantList fields. finishLoading stops the indicators and shows newBuyTv
 * only when rows exist. Tapping a row opens this screen again for that row's bill_sn.
 */
package com.calvevex.swisstime_android.modules.home.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.library.bubbleview.BubbleTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.bean.PagerBean;
import com.calvevex.swisstime_android.modules.home.adapter.WantAdapter;
import com.calvevex.swisstime_android.modules.home.bean.HomeWantWatchBean;
import com.calvevex.swisstime_android.modules.home.bean.WantTopBean;
import com.calvevex.swisstime_android.modules.home.support.HomeNavigator;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.ImageOptions;
import com.calvevex.swisstime_android.utils.NetworkUtils;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.utils.ScreenUtils;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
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
 * 求购详情
 */
public class WantBuyDetailActivity extends BaseTitleActivity {


    RefreshLayout refreshLayout;
    RecyclerView listView;
    TextView submitBtnTv;
    RelativeLayout relativeLayout;
    
    private View noDataLay;

    /**
     * These views are looked up inside headView rather than the activity layout, and showTop fills
     * them.
     */
    private ImageView topviewIv;
    TextView seriesTv;
    TextView modelTv;
    TextView rangeTv;
    TextView contactsTv;
    TextView contactsPhoneTv;
    TextView nameTv;
    private ImageView nameIv;
    ImageView pic1Iv;
    ImageView pic2Iv;
    ImageView pic3Iv;
    BubbleTextView remarkTv;

    TextView newBuyTv;
    private WantAdapter wantAdapter;
    private com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper headerAdapter;
    /**
     * Inflated with no parent in initViews and added as the wrapper's only header, so it scrolls
     * as the list's first row.
     */
    private View headView;
    private final int firstPage = 1;
    /**
     * Next page number to request; reset to firstPage on a refresh and advanced by showList after
     * each page that returned data.
     */
    private int page = 1;

    /**
     * When true, showList replaces the adapter's rows instead of appending; loadList sets it
     * before each request because the response arrives later.
     */
    private boolean refreshing = true;
    /**
     * Reassigned to the adapter's list after loads so item clicks index the rows actually shown.
     */
    private List<HomeWantWatchBean> wantList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_want;
    }

    @Override
    protected void initViews() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.want_listview);
        submitBtnTv = (TextView) findViewById(R.id.want_submit_btn_tv);
        noDataLay = findViewById(R.id.no_data_lay);

        headView = LayoutInflater.from(this).inflate(R.layout.activity_want_head, null);
        topviewIv = (ImageView) headView.findViewById(R.id.want_topview_iv);
        seriesTv = (TextView) headView.findViewById(R.id.want_series_tv);
        modelTv = (TextView) headView.findViewById(R.id.want_model_tv);
        rangeTv = (TextView) headView.findViewById(R.id.want_range_tv);
        contactsTv = (TextView) headView.findViewById(R.id.want_contacts_tv);
        contactsPhoneTv = (TextView) headView.findViewById(R.id.want_contacts_phone_tv);
        nameTv = (TextView) headView.findViewById(R.id.want_name_tv);
        nameIv = (ImageView) headView.findViewById(R.id.want_name_iv);
        pic1Iv = (ImageView) headView.findViewById(R.id.want_pic1_iv);
        pic2Iv = (ImageView) headView.findViewById(R.id.want_pic2_iv);
        pic3Iv = (ImageView) headView.findViewById(R.id.want_pic3_iv);
        remarkTv = (BubbleTextView) headView.findViewById(R.id.want_remark_tv);
        newBuyTv = (TextView) headView.findViewById(R.id.want_new_buy_tv);
    }

    @Override
    protected void initListeners() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // showList turns load-more off at the last page, so a refresh switches it back on
                // before reloading page one.
                WantBuyDetailActivity.this.refreshLayout.setEnableLoadmore(true);
                loadList(true);
            }
        });


        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

                loadList(false);
            }
        });

        submitBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChat(0);
            }
        });

    }

    @Override
    protected void initData() {
        setTitleRes(R.string.main_history_new_buy);

        // requestTop sends this value and requestList filters it out, so it must be set before
        // initOther runs. Without the extra it becomes null.
        billSn = getIntent().getStringExtra("bill_sn");

        refreshLayout.setRefreshFooter(new BallPulseFooter(this));
        //设置 Footer 为 球脉冲 样式
        refreshLayout.setEnableRefresh(false);

        wantAdapter = new WantAdapter(wantList, this);

        //设置RecyclerView内容布局方式，如瀑布流之类,GridLayout，LinearLayout列表样式，有多种，这里我们使用的是LinearLayout;
        listView.setLayoutManager(new LinearLayoutManager(this));

        // Data changes are announced on the wrapper rather than on wantAdapter, so the header
        // position is kept in sync.
        headerAdapter = new com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper<>(wantAdapter);
        headerAdapter.addHeaderView(headView);
        //RecyclerView设置适配器
        listView.setAdapter(headerAdapter);

        //主动刷新recyclerview数据
        headerAdapter.notifyDataSetChanged();

        wantAdapter.setItemClickListener(itemClickListener);
    }

    @Override
    protected void initOther() {
        // The header and the first page are requested independently; each callback only updates
        // its own views.
        requestTop();
        loadList(true);
    }

    /**
     * 加载列表内容
     *
     * @param isRefresh
     */
    public void loadList(boolean isRefresh) {
        // When offline, a toast is shown and the indicators are finished; refreshing and page keep
        // their old values.
        if (!NetworkUtils.isNetworkConnected()) {
            Toast.makeText(this, R.string.connect_disable, Toast.LENGTH_SHORT).show();
            finishLoading();
        } else {
            refreshing = isRefresh;

            if (refreshing) {
                // A refresh restarts paging from page one; load-more keeps the page that showList
                // advanced.
                page = firstPage;
            }

            requestList();
        }
    }

    private String billSn = "";

    /**
     * 把数据显示可列表
     *
     * @param list
     * @param pagerBean
     */
    private void showList(List<HomeWantWatchBean> list, PagerBean pagerBean) {

        // Clearing only on refresh makes load-more pages append below the existing rows.
        if (refreshing) {

            wantAdapter.clearData();
        }

        wantAdapter.addData(list);

        int totalPages = pagerBean.getTotal_pages();

        // Example: with total_pages 3, the response for page 3 finds page equal to 3, disables
        // load-more, then page becomes 4.
        if (page == totalPages) {

            refreshLayout.setEnableLoadmore(false);
        }

        page++;

        // Only the rows after filtering are in the adapter, so wantList matches the visible list.
        wantList = wantAdapter.getDataList();

        //主动刷新recyclerview数据
        headerAdapter.notifyDataSetChanged();
    }

    private WantAdapter.WantItemClickListener itemClickListener = new WantAdapter.WantItemClickListener() {

        @Override
        public void onItemClick(int pos) {

            // The size check keeps a tap from indexing an empty list; the tapped row's bill_sn
            // opens a new instance of this screen, passing R.string.go_back.
            if (wantList.size() > 0) {
                HomeNavigator.openWantBuyDetail(R.string.go_back, WantBuyDetailActivity.this, wantList.get(pos).getBill_sn());
            }

        }
    };

    /**
     * 加载内容
     */
    private void requestList() {

        com.yanzhenjie.nohttp.rest.Request request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.watchBuyGoodsUrl, 0);
        // Ten rows per page, the page field as p, and an empty brand_id.
        request.add("rows", 10);
        request.add("p", page);
        request.add("brand_id", "");

        sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                showLoading();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.log("TAT", "求购详情列表、response=" + response.get());
                try {
                    // A parse failure is caught below, and finishLoading still runs from the
                    // finally block.
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    String result = jsonObject.get("errcode").toString();
                    if ("0".equals(result)) {
                        String dataArrStr = jsonObject.get("data").toString();

                        // A data string of exactly [] skips showList, so page is not advanced and
                        // load-more stays enabled.
                        if (!"[]".equals(dataArrStr)) {

                            Gson gson = new Gson();

                            Type type = new TypeToken<ArrayList<HomeWantWatchBean>>() {
                            }.getType();
                            List<HomeWantWatchBean> allList = new ArrayList<>();
                            List<HomeWantWatchBean> destList = new ArrayList<>();
                            allList = gson.fromJson(dataArrStr, type);

                            //过滤掉当前正在查看的求购单
                            for (int i = 0; i < allList.size(); i++) {
                                // Dropping the viewed bill_sn can leave a page with fewer than ten
                                // rows, for example nine when the current request appears on it.
                                if( !allList.get( i ).getBill_sn().equals( billSn )){
                                    destList.add( allList.get( i ) );
                                }
                            }

                            // This local page holds the JSON page object and shadows the page
                            // field; showList still reads and advances the field.
                            String page = jsonObject.get("page").toString();
                            PagerBean pagerBean = gson.fromJson(page, PagerBean.class);

                            showList(destList, pagerBean);
                        }

                    } else if ("40100".equals(result)) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {

                    // Runs after every successful response, whatever errcode or body it holds, so
                    // the indicators stop.
                    finishLoading();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A failed request hands the refresh layout back as well.
                finishLoading();
            }

            @Override
            public void onFinish(int what) {
                // Hides the loading dialog once the request is over.
                hideLoadingDialog();
            }
        });
    }


    /**
     * Stops both the refresh and the load-more indicator, whichever one started the request, and
     * is also called on the offline path.
     */
    public void finishLoading() {

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();

        wantList = wantAdapter.getDataList();

        // newBuyTv in the header is shown only when the adapter holds at least one row after
        // filtering.
        if( wantList.size() > 0 ){
            newBuyTv.setVisibility( View.VISIBLE );
        }else{
            newBuyTv.setVisibility( View.GONE );
        }

    }

    /**
     * 加载顶部视图内容
     */
    private void requestTop() {

        // Only errcode 0 updates the header. Failures and other codes leave the header as
        // inflated, and this request does not call finishLoading.
        com.yanzhenjie.nohttp.rest.Request request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.buyGoodsInfoUrl, 0);
        request.add("bill_sn", billSn);

        sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                showLoading();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.log("TOT", "求购详情顶部、response=" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject( response.get().toString() );
                    String result = jsonObject.get("errcode").toString();
                    if ("0".equals(result)) {
                        String dataStr = jsonObject.get("data").toString();
                        Gson gson = new Gson();
                        WantTopBean wantTopBean = gson.fromJson(dataStr, WantTopBean.class);
                        showTop(wantTopBean);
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
     * 显示内容
     *
     * @param wantTopBean
     */
    private void showTop(WantTopBean wantTopBean) {

        //顶部广告图显示
        String urlStr = wantTopBean.getBanner();
        // Only the first comma-separated banner URL is displayed: "a.jpg,b.jpg" gives a.jpg. A
        // string made only of commas splits into an empty array, and the empty URL is then passed
        // on.
        String[] urlArr = urlStr.split(",");
        String facadePicUrl = "";
        if (urlArr.length > 0) {
            facadePicUrl = urlArr[0];
        }
        ImageLoader.getInstance().displayImage(
                facadePicUrl,
                topviewIv,
                ImageOptions.getDefaultOptions());

        //系列
        String seriesStr = wantTopBean.getBrand_name() + wantTopBean.getBrand_series_name();
        // Brand and series names are joined with no separator; the placeholder appears only when
        // the joined string is empty.
        if (TextUtils.isEmpty(seriesStr)) {
            seriesStr = getString(R.string.want_null);
        }
        seriesTv.setText(seriesStr);

        //型号
        if (TextUtils.isEmpty(wantTopBean.getProduct_num())) {
            // A missing model number shows the want_null placeholder in the main_search_font
            // color, while a real value uses default_font_black; the price below follows the same
            // rule.
            modelTv.setText(getString(R.string.want_null));
            modelTv.setTextColor(getResources().getColor(R.color.main_search_font));
        } else {
            modelTv.setText(wantTopBean.getProduct_num());
            modelTv.setTextColor(getResources().getColor(R.color.default_font_black));
        }

        //价格
        if (TextUtils.isEmpty(wantTopBean.getPrice_range())) {
            rangeTv.setText(getString(R.string.want_null));
            rangeTv.setTextColor(getResources().getColor(R.color.main_search_font));
        } else {
            rangeTv.setText(wantTopBean.getPrice_range());
            rangeTv.setTextColor(getResources().getColor(R.color.default_font_black));
        }

        //联系人
        contactsTv.setText(wantTopBean.getContact());
        //联系人电话
        contactsPhoneTv.setText(wantTopBean.getTel());
        //用户名称
        nameTv.setText(wantTopBean.getUsername());
        //用户头像
        if (!TextUtils.isEmpty(wantTopBean.getAvatar_pic())) {
            ImageLoader.getInstance().displayImage(
                    wantTopBean.getAvatar_pic(),
                    nameIv,
                    ImageOptions.getAvatarOptions());
        }

        //备注
        if (!TextUtils.isEmpty(wantTopBean.getRemark())) {
            remarkTv.setText(wantTopBean.getRemark());
        }

        //图片根据不同屏幕自适应长宽
        int leftRightMargin = ScreenUtils.dpToPx(15.0f);
        int topMargin = ScreenUtils.dpToPx(20.0f);
        // One params object, with 15 dp side margins, a 20 dp top margin and no bottom margin, is
        // shared by all three picture views, so they get the same size and spacing.
        LinearLayout.LayoutParams params = ScreenUtils.createRatioParams(1.9005525f, leftRightMargin, leftRightMargin);
        params.setMargins(leftRightMargin, topMargin, leftRightMargin, 0);

        pic1Iv.setLayoutParams(params);
        pic2Iv.setLayoutParams(params);
        pic3Iv.setLayoutParams(params);

        //3张图片自适应显示
        String picStr = wantTopBean.getFile_pic();
        if (!TextUtils.isEmpty(picStr)) {
            //把一个字符串通过逗号分割为数组并显示图片
            String[] picArr = picStr.split(",");

            if (picArr.length > 0) {
                // Only the first three URLs are used, and each filled view is made visible. For
                // example, "a,b" fills pic1Iv and pic2Iv and leaves pic3Iv as it was, and a fourth
                // URL is ignored.
                for (int i = 0; i < picArr.length; i++) {
                    if (i == 0) {
                        ImageLoader.getInstance().displayImage(
                                picArr[0],
                                pic1Iv,
                                ImageOptions.getDefaultOptions());
                        pic1Iv.setVisibility(View.VISIBLE);
                    } else if (i == 1) {
                        ImageLoader.getInstance().displayImage(
                                picArr[1],
                                pic2Iv,
                                ImageOptions.getDefaultOptions());
                        pic2Iv.setVisibility(View.VISIBLE);
                    } else if (i == 2) {
                        ImageLoader.getInstance().displayImage(
                                picArr[2],
                                pic3Iv,
                                ImageOptions.getDefaultOptions());
                        pic3Iv.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

}
