/*
 * Fetches the brand dictionary, flattens its groups into one list sorted by index letter, and
 * shows that list with sticky letter titles and a side index bar. The brands list is the shared
 * state: the adapter displays it, the index bar and the decoration read a copy of it, and the tap
 * listener looks brands up in it by position. loadBrands fills the adapter, index bar and
 * decoration that initData creates, so initData must run first. A tapped brand either opens the
 * series screen for a result, whose answer is passed on to this activity's caller, or is returned
 * at once.
 */
package com.calvevex.swisstime_android.modules.evaluation.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.evaluation.bean.BrandSeriesBean;
import com.calvevex.swisstime_android.modules.login.adapter.HeaderWrapperAdapter;
import com.calvevex.swisstime_android.modules.login.bean.CityGroupBean;
import com.calvevex.swisstime_android.modules.search.adapter.BrandListAdapter;
import com.calvevex.swisstime_android.modules.search.bean.BrandListBean;
import com.calvevex.swisstime_android.modules.service.support.WatchSearchNavigator;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.calvevex.swisstime_android.widget.adapter.CommonViewHolder;
import com.calvevex.swisstime_android.widget.adapter.SingleItemAdapter;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌列表
 * <p>
 * Shows the watch brands grouped under index letters. Tapping a brand loads its series, and
 * the chosen brand goes back to this activity's caller through setResult.
 */

public class BrandsActivity extends BaseTitleActivity {

    private RecyclerView brandListView;
    /**
     * Shown by the index bar while it is pressed.
     */
    private TextView sideBarHint;

    private IndexBar indexBar;
    private com.mcxtzhang.indexlib.suspension.SuspensionDecoration indexDecoration;

    private LinearLayoutManager layoutManager;

    /**
     * Header groups for the wrapper adapter; nothing in this class adds to it, so the header-count
     * offsets given to the decoration and the index bar subtract zero.
     */
    private List<CityGroupBean> headerItems;

    /**
     * One list handed to both the decoration and the index bar, so both work from the same
     * entries; BrandBean must be a subtype of BaseIndexPinyinBean for the brands to be added to
     * it.
     */
    private List<com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean> indexEntries;

    /**
     * Inner adapter that holds the brand rows; sectionAdapter wraps it and is the adapter attached
     * to the RecyclerView.
     */
    private BrandListAdapter brandAdapter;
    private HeaderWrapperAdapter sectionAdapter;

    private View noNetLayout;
    private TextView networkRefreshView;

    /**
     * Set from the tapped brand just before its series request; the id is kept as a String because
     * it is sent as a request parameter.
     */
    private String selectedBrandId;
    private String selectedBrandName;

    private Context context = this;

    /**
     * Backing list for the adapter. It is cleared and refilled in place rather than replaced, and
     * onBrandClick indexes into it by position, so its order must stay the order the adapter
     * shows.
     */
    private List<BrandListBean.BrandBean> brands = new ArrayList<>();

    /**
     * Request code for the series screen; onActivityResult acts only on results that carry this
     * code.
     */
    private static final int REQUEST_SERIES = 10001; //请求手表品牌

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brands;
    }

    @Override
    protected void initViews() {
        brandListView = (RecyclerView) findViewById(R.id.country_list);
        sideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
        indexBar = (IndexBar) findViewById(R.id.indexBar);
        noNetLayout = (View) findViewById(R.id.no_net_lay);
        networkRefreshView = (TextView) findViewById(R.id.network_refresh_tv);
    }

    @Override
    protected void initListeners() {
        // Tapping the refresh text runs the brand request again.
        networkRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadBrands();
            }
        });
    }

    @Override
    protected void initData() {
        setTitleText("腕表品牌");
        layoutManager = new LinearLayoutManager(context);
        brandListView.setLayoutManager(layoutManager);
        indexEntries = new ArrayList<>();
        //初始化数据源、Adapter、HeaderItemDecoration、indexBar... 并且设置悬浮头部View
        headerItems = new ArrayList<>();

        // Built on the same brands list object that loadBrands later clears and refills.
        brandAdapter = new BrandListAdapter(context, brands);
        // Each header row holds a CityGroupBean whose strings are shown in a nested vertical list.
        sectionAdapter = new HeaderWrapperAdapter(brandAdapter) {
            @Override
            protected void onBindHeaderHolder(CommonViewHolder holder, final int position, int realPos, Object o) {
                final CityGroupBean group = (CityGroupBean) o;

                RecyclerView rvCity = (RecyclerView) holder.findView(R.id.rvCity);
                // A new nested adapter is built every time a header row is bound.
                SingleItemAdapter<String> cityAdapter = new SingleItemAdapter<String>(BrandsActivity.this.context, R.layout.item_search_head, group.getCities()) {
                    @Override
                    public void convert(CommonViewHolder holder, final String city, int position) {
                        holder.setText(R.id.name_tv, city);
                        holder.getItemView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping a header entry only shows a short toast with that
                                // string.
                                Toast.makeText(context, "countryName:" + city + "countryCode:" + city, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                };
                rvCity.setAdapter(cityAdapter);
                rvCity.setLayoutManager(new LinearLayoutManager(BrandsActivity.this.context));
            }
        };
        brandListView.setAdapter(sectionAdapter);
        //设置分组栏的属性
        indexDecoration = new com.mcxtzhang.indexlib.suspension.SuspensionDecoration(context, indexEntries)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xffefefef)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()))
                .setColorTitleFont(context.getResources().getColor(android.R.color.black))
                .setHeaderViewCount(sectionAdapter.getHeaderViewCount() - headerItems.size());
        brandListView.addItemDecoration(indexDecoration);
        // Wired to the same layout manager and header offset as the decoration, so the bar and the
        // sticky titles count rows the same way.
        indexBar.setmPressedShowTextView(sideBarHint).setNeedRealIndex(true)
                .setmLayoutManager(layoutManager)
                .setHeaderViewCount(sectionAdapter.getHeaderViewCount() - headerItems.size());
    }

    @Override
    protected void initOther() {
        // First load of the brand list.
        loadBrands();
    }

    /**
     * Requests the brand dictionary. A reply of the form {errcode, data} with errcode "0" carries
     * a list of groups, and each group's brands are appended into one flat list.
     */
    private void loadBrands() {
        RequestBuilder builder = RequestBuilder.getInstance();
        Request request = builder.buildRequest(context, ApiUrls.brandsDictUrl, 0);
        sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                LogUtils.debug("TAT", "品牌列表、response= " + result);
                try {
                    String errcode;
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    // A missing "errcode" key throws JSONException, which is caught below, leaving
                    // the list as it was.
                    errcode = jsonObject.get("errcode").toString();
                    // Only errcode "0" updates the list; any other code, and a network failure
                    // (onFailed is empty), leaves the screen unchanged.
                    if ("0".equals(errcode)) {
                        String data = jsonObject.get("data").toString();
                        Gson gson = new Gson();
                        List<BrandListBean> list = new ArrayList<>();
                        // The TypeToken keeps the generic element type so Gson builds
                        // BrandListBean objects rather than maps.
                        list = gson.fromJson(data, new TypeToken<ArrayList<BrandListBean>>() {
                        }.getType());
                        LogUtils.debug("TOT", "size=" + list.size());

                        // Cleared first so a reload replaces rather than appends; for example,
                        // groups of 3 and 5 brands give 8 entries.
                        brands.clear();
                        for (int i = 0; i < list.size(); i++) {
                            brands.addAll(list.get(i).getList());
                        }

                        // 数据源变动，更新索引
                        indexBar.getDataHelper().sortSourceDatas(brands);
                        // Sorted in place before the adapter gets it, so adapter positions match
                        // indexes into brands.
                        brandAdapter.setBrands(brands);
                        brandAdapter.setOnBrandClickListener(brandClickListener);
                        // The wrapper is notified rather than the inner adapter because the
                        // RecyclerView is attached to the wrapper, whose positions include header
                        // rows.
                        sectionAdapter.notifyDataSetChanged();
                        // Copies the sorted brands into the list shared by the index bar and the
                        // decoration, then redraws the bar.
                        indexEntries.addAll(brands);
                        indexBar.setmSourceDatas(indexEntries).invalidate();
                        indexDecoration.setmDatas(indexEntries);

                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; the list keeps its earlier contents.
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
     * Maps a tapped position to its brand in the sorted brands list and requests that brand's
     * series.
     */
    private BrandListAdapter.OnBrandClickListener brandClickListener = new BrandListAdapter.OnBrandClickListener() {
        @Override
        public void onBrandClick(int position) {
            BrandListBean.BrandBean brandBean = brands.get(position);
            if (brandBean != null) {
                // Concatenating with an empty string turns the id into the String sent as
                // brand_id.
                selectedBrandId = "" + brandBean.getId();
                selectedBrandName = brandBean.getName();
                loadBrandSeries(selectedBrandId, selectedBrandName);
            }
        }
    };

    /**
     * Requests the series of one brand. Errcode "0" with a non-empty list opens the series screen;
     * "0" with an empty list does nothing; "40100" returns the brand straight to the caller; any
     * other code or failure does nothing.
     */
    private void loadBrandSeries(final String brandId, final String brandName) {
        RequestBuilder builder = RequestBuilder.getInstance();
        Request request = builder.buildRequest(this, ApiUrls.brandSeriesUrl, 0);
        // The series request is filtered by this brand id.
        request.add("brand_id", brandId);
        sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                LogUtils.debug("TAT", "品牌系列列表、response= " + result);
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    String errcode = jsonObject.get("errcode").toString();
                    if ("0".equals(errcode)) {
                        String data = jsonObject.get("data").toString();
                        Gson gson = new Gson();
                        List<BrandSeriesBean> list = new ArrayList<>();
                        list = gson.fromJson(data, new TypeToken<ArrayList<BrandSeriesBean>>() {
                        }.getType());
                        // With no series the user stays on the brand list.
                        if (list.size() > 0) {
                            // Opened for a result under REQUEST_SERIES; its answer comes back
                            // through onActivityResult.
                            WatchSearchNavigator.startBrandSeries(R.string.go_back, BrandsActivity.this, brandId, brandName, list, REQUEST_SERIES);
                        }
                    } else if ("40100".equals(errcode)) {
                        Intent intent = new Intent();
                        intent.putExtra("brandName", brandName);
                        intent.putExtra("brandStr", brandName);
                        intent.putExtra("brandId", brandId);
                        setResult(RESULT_OK, intent);
                        BrandsActivity.this.finish();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SERIES:
                    if (data != null) {
                        // A fresh intent holds only these four keys, so any other extras from the
                        // series screen are dropped and a missing key is passed on as null.
                        Intent result = new Intent();
                        String brandName = data.getStringExtra("brandName");
                        String brandSeriesName = data.getStringExtra("brandSeriesName");
                        String brandStr = data.getStringExtra("brandStr");
                        String brandId = data.getStringExtra("brandId");
                        result.putExtra("brandName", brandName);
                        result.putExtra("brandSeriesName", brandSeriesName);
                        result.putExtra("brandStr", brandStr);
                        result.putExtra("brandId", brandId);
                        setResult(RESULT_OK, result);
                        this.finish();
                    }
                    break;
            }
        }

    }
}
