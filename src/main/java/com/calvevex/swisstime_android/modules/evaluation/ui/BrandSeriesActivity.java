/*
 * Shows the series of one brand and returns the picked series to the caller. The brand id and name
 * come from intent extras, and the initial series arrive as a serialized ArrayList under
 * "seriesBean". Nothing is fetched on start: loadSeries runs only from the refresh tap and asks
 * the server for the brand's series by brand_id. Entries reach the list through adapter.addSeries,
 * and a tap on a row finishes with RESULT_OK and the brand and series details as extras.
 */
package com.calvevex.swisstime_android.modules.evaluation.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.evaluation.adapter.SeriesAdapter;
import com.calvevex.swisstime_android.modules.evaluation.bean.BrandSeriesBean;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：品牌系列选取列表界面
 */
public class BrandSeriesActivity extends BaseTitleActivity {

    private Context context = this;
    private View noNetView;
    private TextView refreshText;
    private ListView listView;
    private SeriesAdapter adapter;
    private TextView brandNameView;
    // 品牌id
    private String brandId = "";
    // 品牌名称
    private String brandName = "";
    // 品牌系列列表
    private ArrayList<BrandSeriesBean> series = new ArrayList<>();

    private SeriesAdapter.OnItemClickListener itemClickListener = new SeriesAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if(series != null) {
                // The position is an index into this field, the adapter's own list.
                BrandSeriesBean bean = series.get(position);
                if(bean != null) {
                    // For example, brand name "X" and series "Y" give "X-Y". String concatenation
                    // turns a null part into the text "null".
                    String brandStr = bean.getBrand_name() + "-" + bean.getName();
                    Intent intent = new Intent();
                    intent.putExtra("brandStr", brandStr);
                    // Appending "" makes each of these extras a String, whatever type the getter
                    // returns.
                    intent.putExtra("brandName", bean.getBrand_name() + "");
                    intent.putExtra("brandSeriesName", bean.getName() + "");
                    // Put with whatever type getBrand_id returns, so the receiver must read it
                    // with the matching getter.
                    intent.putExtra("brandId", bean.getBrand_id());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_series;
    }

    @Override
    protected void initViews() {
        listView = findViewById(R.id.series_list);
        noNetView = findViewById(R.id.no_net_lay);
        refreshText = findViewById(R.id.network_refresh_tv);
        brandNameView = findViewById(R.id.brand_name_tv);
    }

    @Override
    protected void initListeners() {
        refreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadSeries();
            }
        });
    }

    @Override
    protected void initData() {
        setTitleText(getString(R.string.sell_info_brand));

        // Each extra is read only when it is present, so a missing one leaves the field at its
        // initial value.
        if(getIntent().getStringExtra("brandId") != null) {
            brandId = getIntent().getStringExtra("brandId");
        }
        if(getIntent().getStringExtra("brandName") != null) {
            brandName = getIntent().getStringExtra("brandName");
        }

        // The heading shows the name taken from the intent, not from the series entries.
        brandNameView.setText(brandName);

        // The adapter keeps the list it was given here, so the field must not be reassigned.
        adapter = new SeriesAdapter(series, this);
        // Must be set before the first bind, because SeriesAdapter attaches the click handler
        // during getView.
        adapter.setItemClickListener(itemClickListener);
        listView.setAdapter(adapter);

        //从上个页面传递过来的参数
        if(getIntent().getSerializableExtra("seriesBean") != null) {
            if(getIntent().getSerializableExtra("seriesBean") instanceof ArrayList) {
                ArrayList<BrandSeriesBean> list = (ArrayList<BrandSeriesBean>) getIntent().getSerializableExtra("seriesBean");
                if(list != null) {
                    // addSeries copies these entries into the adapter's own list, this field.
                    adapter.addSeries(list);
                }
            }
        }
    }

    /**
     * Nothing is loaded here. The list starts with the series passed in the intent, and the
     * network is used only on refresh.
     */
    @Override
    protected void initOther() {}


    /**
     * addSeries appends, so a successful fetch adds to whatever the list already holds.
     */
    private void loadSeries() {
        Request request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.brandSeriesUrl, 0);
        // 品牌id
        request.add("brand_id", brandId);
        sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.log("TAT", "品牌系列列表、response= " + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    String status = jsonObject.get("errcode").toString();
                    // Only errcode "0" counts as success; other codes and JSON errors leave the
                    // list as it is.
                    if ("0".equals(status)) {
                        String data = jsonObject.get("data").toString();
                        Gson gson = new Gson();
                        List<BrandSeriesBean> seriesList = new ArrayList<>();
                        seriesList = gson.fromJson(data, new TypeToken<ArrayList<BrandSeriesBean>>(){}.getType());
                        // Gson returns null for a JSON null, and that case is skipped here.
                        if(seriesList != null) {
                            adapter.addSeries(seriesList);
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
