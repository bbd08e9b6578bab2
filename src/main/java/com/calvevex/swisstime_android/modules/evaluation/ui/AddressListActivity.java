/*
 * Lets the user pick a city from a list loaded from the server and indexed by letter, then returns
 * the choice to the caller. initData puts a BrandListAdapter over cities inside a header-wrapping
 * adapter, adds a SuspensionDecoration and binds the side IndexBar to the same layout manager.
 * initOther then calls loadCities, which a refresh tap can repeat. On success the city groups in
 * the response are flattened into cities, sorted, and passed to the adapter, the IndexBar and the
 * decoration together. Tapping a city row sets RESULT_OK with the name under "address" and
 * finishes.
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
import com.calvevex.swisstime_android.modules.login.adapter.HeaderWrapperAdapter;
import com.calvevex.swisstime_android.modules.login.bean.CityGroupBean;
import com.calvevex.swisstime_android.modules.search.adapter.BrandListAdapter;
import com.calvevex.swisstime_android.modules.search.bean.BrandListBean;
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
 * Description：城市索引列表选择
 */
public class AddressListActivity extends BaseTitleActivity {

    private Context context = this;
    private RecyclerView recyclerView;

    private TextView sideBarHint;
    private IndexBar indexBar;
    private BrandListAdapter brandAdapter;
    private HeaderWrapperAdapter cityAdapter;
    private LinearLayoutManager layoutManager;
    private com.mcxtzhang.indexlib.suspension.SuspensionDecoration indexDecoration;
    private List<com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean> indexEntries;
    private List<CityGroupBean> headerEntries;

    /**
     * Shared by brandAdapter and cityClickListener. It is cleared and refilled in place, never
     * reassigned, so both always see the same entries in the same order.
     */
    private List<BrandListBean.BrandBean> cities = new ArrayList<>();
    private View noNetView;
    private TextView refreshText;

    private BrandListAdapter.OnBrandClickListener cityClickListener = new BrandListAdapter.OnBrandClickListener() {
        @Override
        public void onBrandClick(int position) {
            // The position is an index into cities, which must match what the adapter shows.
            String cityName = cities.get(position).getName();

            Intent data = new Intent();
            data.putExtra("address", cityName);
            setResult(RESULT_OK, data);
            finish();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brands;
    }

    @Override
    protected void initViews() {
        recyclerView = findViewById(R.id.country_list);
        sideBarHint = findViewById(R.id.tvSideBarHint);//显示特定字母的TextView
        indexBar = findViewById(R.id.indexBar);//IndexBar
        noNetView = findViewById(R.id.no_net_lay);
        refreshText = findViewById(R.id.network_refresh_tv);
    }

    @Override
    protected void initListeners() {
        refreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads the whole list. loadCities clears earlier results first, so repeated
                // taps do not duplicate entries.
                loadCities();
            }
        });
    }

    @Override
    protected void initData() {
        setTitleText("选择城市");
        //indexbar初始化
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // Both lists start empty. indexEntries is refilled after each load, and headerEntries is
        // read only for its size in the header offsets below.
        indexEntries = new ArrayList<>();
        headerEntries = new ArrayList<>();

        // brandAdapter draws the city rows and is wrapped next so that header rows can sit above
        // them.
        brandAdapter = new BrandListAdapter(context, cities);

        //Header
        cityAdapter = new HeaderWrapperAdapter(brandAdapter) {
            // Each header row holds its own RecyclerView listing the group's city names. Tapping
            // one of those names only shows a toast and returns nothing to the caller.
            @Override
            protected void onBindHeaderHolder(CommonViewHolder holder, int position, int indexPosition, Object o) {
                CityGroupBean bean = (CityGroupBean) o;
                RecyclerView rvCity = (RecyclerView) holder.findView(R.id.rvCity);
                SingleItemAdapter<String> cityItemAdapter = new SingleItemAdapter<String>(AddressListActivity.this.context, R.layout.item_search_head, bean.getCities()) {

                    @Override
                    public void convert(CommonViewHolder holder, final String city, int position) {
                        holder.setText(R.id.name_tv, city);
                        holder.getItemView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Toast.makeText(context, "countryName:" + city + "countryCode:" + city, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                };
                rvCity.setAdapter(cityItemAdapter);
                rvCity.setLayoutManager(new LinearLayoutManager(AddressListActivity.this.context));
            }

        };
        // The decoration and the IndexBar below both get the same offset, the wrapper's header
        // count minus headerEntries.size(), so their titles and index jumps land on the same rows.
        // The 35dp title height and 16sp font are converted to pixels; for example, 35dp at
        // density 2.0 becomes 70 px.
        recyclerView.setAdapter(cityAdapter);

        //如果add两个，那么按照先后顺序，依次渲染。
        recyclerView.addItemDecoration(indexDecoration = new com.mcxtzhang.indexlib.suspension.SuspensionDecoration(context, indexEntries)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xffefefef)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()))
                .setColorTitleFont(context.getResources().getColor(android.R.color.black))
                .setHeaderViewCount(cityAdapter.getHeaderViewCount() - headerEntries.size()));//.setHeaderViewCount应该和HeaderView的个数保持绝对一致

        //indexBar数据源准备
        indexBar.setmPressedShowTextView(sideBarHint)//关联索引Bar
                .setNeedRealIndex(true)//设置是否需要显示提示
                .setmLayoutManager(layoutManager)//IndexBar的索引绑定RecyclerView.LayoutManager（可以是linearLayoutManager/GridLayoutManager）
                .setHeaderViewCount(cityAdapter.getHeaderViewCount() - headerEntries.size());//如果存在HeaderView，则需要同时绑定这个第一个Item的偏移
    }

    @Override
    protected void initOther() {
        // Loads on first show, after initData has created the adapters and indexEntries that
        // loadCities fills.
        loadCities();
    }

    /**
     * 请求后台，获取所有城市
     */
    private void loadCities() {
        Request request = RequestBuilder.getInstance().buildRequest(context, ApiUrls.cityAllUrl, 0);
        sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.log("TAT", "城市列表、response= " + response.get());

                try {
                    // A parse failure or a missing errcode or data field throws JSONException,
                    // caught below, before cities is touched.
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    String status = jsonObject.get("errcode").toString();
                    // Only errcode "0" counts as success; any other code leaves the current list
                    // in place.
                    if ("0".equals(status)) {
                        String data = jsonObject.get("data").toString();
                        Gson gson = new Gson();
                        List<BrandListBean> list = new ArrayList<>();
                        list = gson.fromJson(data, new TypeToken<ArrayList<BrandListBean>>() {
                        }.getType());
                        LogUtils.log("TOT", "size=" + list.size());
                        // Clearing first makes a reload replace the list rather than append to it.
                        // Each group's getList entries are then added in group order.
                        cities.clear();
                        for (int index = 0 ; index < list.size(); index++) {
                            cities.addAll(list.get(index).getList());
                        }
                        // The list is sorted before it is handed on, so row positions, index
                        // entries and click positions all follow the same order.
                        indexBar.getDataHelper().sortSourceDatas(cities);
                        brandAdapter.setBrands(cities);
                        brandAdapter.setOnBrandClickListener(cityClickListener);
                        // The wrapper is notified rather than brandAdapter, because the wrapper is
                        // the adapter the RecyclerView observes.
                        cityAdapter.notifyDataSetChanged();
                        // indexEntries is the list handed to the decoration when it was built, so
                        // it is refilled in place before setmDatas and the IndexBar receive it.
                        indexEntries.clear();
                        indexEntries.addAll(cities);
                        indexBar.setmSourceDatas(indexEntries).invalidate();
                        indexDecoration.setmDatas(indexEntries);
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
