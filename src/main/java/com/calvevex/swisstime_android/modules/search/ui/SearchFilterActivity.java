/*
 * Builds its options at run time: initData asks the watch list for one row only to read its
 * search.options, and showOptions adds a label and a Spinner per group to optionsLl, with "any" as
 * entry 0 followed by the server's option names. spinners and options share the GROUPS index, and
 * each spinner position p above 0 maps to options entry p - 1. On confirm, buildFilter reads the
 * price fields and every spinner into a FilterBean and returns it with RESULT_OK. Until the
 * options load, spinners are null and every group reads as any.
 */
package com.calvevex.swisstime_android.modules.search.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.search.bean.FilterBean;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 筛选：price range and one choice per attribute (the watch list's options); the chosen filter
 * goes back as a FilterBean under INTENT_FLAG_OBJ, with the brand it was opened for.
 */
public class SearchFilterActivity extends BaseTitleActivity {

    /**
     * The option lists of the watch list's "search.options", in the order of R.array.filter_groups.
     */
    private static final String[] GROUPS = {"fineness", "gender", "material", "shape", "diameter", "function"};

    private EditText priceLowEt, priceHighEt;
    private LinearLayout optionsLl;
    /**
     * Filled by showOptions; until then every slot is null, which both reset and chosen check for.
     */
    private final Spinner[] spinners = new Spinner[GROUPS.length];
    private final JSONArray[] options = new JSONArray[GROUPS.length];

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_filter;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.search_filter);
        priceLowEt = (EditText) findViewById(R.id.filter_price_low_et);
        priceHighEt = (EditText) findViewById(R.id.filter_price_high_et);
        optionsLl = (LinearLayout) findViewById(R.id.filter_options_ll);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.filter_reset_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceLowEt.setText("");
                priceHighEt.setText("");
                // Position 0 is the any entry, so reset clears every group; slots not built yet
                // are skipped.
                for (Spinner spinner : spinners) {
                    if (spinner != null) {
                        spinner.setSelection(0);
                    }
                }
            }
        });
        findViewById(R.id.filter_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("INTENT_FLAG_OBJ", buildFilter());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // min and max are optional long extras; 0 or less leaves the field empty, so a zero price
        // cannot be prefilled.
        long min = getIntent().getLongExtra("min", 0);
        long max = getIntent().getLongExtra("max", 0);
        if (min > 0) {
            priceLowEt.setText(String.valueOf(min));
        }
        if (max > 0) {
            priceHighEt.setText(String.valueOf(max));
        }
        Request<String> request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.watchListUrl, 0);
        // Only search.options of the reply is read; the goods it returns are ignored.
        request.add("rows", 1);
        sendRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.get());
                    // A reply without search or options throws JSONException, which is caught,
                    // leaving no option rows.
                    showOptions(json.getJSONObject("search").getJSONObject("options"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                showToastRes(R.string.connect_disable);
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    @Override
    protected void initOther() {
    }

    private void showOptions(JSONObject all) throws JSONException {
        String[] labels = getResources().getStringArray(R.array.filter_groups);
        for (int i = 0; i < GROUPS.length; i++) {
            // optJSONArray gives null for a missing or non-array group; it is replaced by an empty
            // array, so the spinner still shows the any entry and chosen never touches null.
            options[i] = all.optJSONArray(GROUPS[i]);
            if (options[i] == null) {
                options[i] = new JSONArray();
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
            adapter.add(getString(R.string.filter_any));
            for (int j = 0; j < options[i].length(); j++) {
                adapter.add(options[i].getJSONObject(j).optString("name"));
            }
            TextView label = new TextView(this);
            // labels must have at least GROUPS.length entries in the same order, or this indexing
            // fails.
            label.setText(labels[i]);
            spinners[i] = new Spinner(this);
            spinners[i].setAdapter(adapter);
            optionsLl.addView(label);
            optionsLl.addView(spinners[i]);
        }
    }

    /**
     * The chosen option of group i ("" for any); key is the option's field.
     */
    private String chosen(int i, String key) {
        int position = spinners[i] == null ? 0 : spinners[i].getSelectedItemPosition();
        // Example: spinner position 2 reads options[i] entry 1, the second server option; position
        // 0 or a missing spinner gives "".
        return position <= 0 ? "" : options[i].optJSONObject(position - 1).optString(key);
    }

    private FilterBean buildFilter() {
        FilterBean filter = new FilterBean();
        // The brand extras pass through from openFilter unchanged, with null turned into "".
        filter.setBrand_id(getIntent().getStringExtra("brand_id") == null ? "" : getIntent().getStringExtra("brand_id"));
        filter.setBrand_name(getIntent().getStringExtra("brand_name") == null ? "" : getIntent().getStringExtra("brand_name"));
        filter.setPrice_l(priceLowEt.getText().toString().trim());
        filter.setPrice_h(priceHighEt.getText().toString().trim());
        filter.setFineness_id(chosen(0, "id"));
        filter.setSex(chosen(1, "id"));
        filter.setMaterial_id(chosen(2, "id"));
        filter.setShap_id(chosen(3, "id"));
        // Group 4 fills three fields from one option (its id, l and h), so a single diameter
        // choice sets both bounds.
        filter.setDiameter(chosen(4, "id"));
        filter.setDiameter_l(chosen(4, "l"));
        filter.setDiameter_h(chosen(4, "h"));
        filter.setFunction_id(chosen(5, "id"));
        return filter;
    }
}
