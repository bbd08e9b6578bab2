/*
 * Fetches the country list once in initData and keeps two lists in step: countries holds each raw
 * JSON object, and the adapter holds its "name  +code" label at the same index. A tap uses the
 * clicked position to read the object back, so both lists must only ever be appended together. The
 * reply is used only when errcode is "0"; otherwise, or on bad JSON, the list stays empty, and a
 * failed request shows a toast.
 */
package com.calvevex.swisstime_android.modules.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择国家: the server's countries with their dialling codes; the picked one goes back to the
 * caller as country, country_id and country_code.
 */
public class SelectCountryActivity extends BaseTitleActivity {

    private ListView countryList;
    private final List<JSONObject> countries = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_country;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.select_country);
        countryList = (ListView) findViewById(R.id.select_country_lv);
        // Starts with an empty, modifiable ArrayList so that adapter.add can append rows later; a
        // fixed-size list would reject the add.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        countryList.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject country = countries.get(position);
                Intent data = new Intent();
                // optString gives "" instead of throwing when a key is missing, so the caller
                // always receives all three extras.
                data.putExtra("country", country.optString("name"));
                data.putExtra("country_id", country.optString("id"));
                data.putExtra("country_code", country.optString("code"));
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        sendRequest(0, RequestBuilder.getInstance().buildRequest(this, ApiUrls.countryListUrl, 0), new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.get());
                    // errcode is compared as text through toString, so a numeric 0 and a string
                    // "0" both pass; a missing errcode throws and lands in the catch.
                    if ("0".equals(json.get("errcode").toString())) {
                        JSONArray data = json.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject country = data.getJSONObject(i);
                            countries.add(country);
                            // Example: name "France" with code "33" shows as "France  +33", with
                            // two spaces before the plus.
                            adapter.add(country.optString("name") + "  +" + country.optString("code"));
                        }
                    }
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
}
