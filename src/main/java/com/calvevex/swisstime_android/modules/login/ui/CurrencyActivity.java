/*
 * Currency picker shown with a dialog layout. On start it requests the full currency list from the
 * server and reads a cached rate list. When a currency is tapped, it looks up the rate with the
 * same name, saves the rate and the currency to preferences, and returns RESULT_OK. The server
 * reply fills currencies for display and also parses rates from the same JSON. The cached read and
 * the reply both assign rates, so whichever runs last decides the rates used for lookup.
 */
package com.calvevex.swisstime_android.modules.login.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.common.EventHandler;
import com.calvevex.swisstime_android.modules.login.adapter.CurrencyAdapter;
import com.calvevex.swisstime_android.modules.login.bean.CurrencyBean;
import com.calvevex.swisstime_android.modules.login.bean.RateBean;
import com.calvevex.swisstime_android.ui.BaseActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.BoolPrefs;
import com.calvevex.swisstime_android.utils.CacheManager;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyActivity extends BaseActivity
{
    private ListView listView;
    private TextView titleView;

    private CurrencyAdapter adapter;
    private List<CurrencyBean> currencies = new ArrayList<>();
    private List<RateBean> rates = new ArrayList<>();
    /**
     * Index into rates of the matched currency; it stays -1 until a tap finds a rate with the same
     * name.
     */
    private int selectedIndex = -1;
    @Override
    protected int getLayoutId()
    {
        return R.layout.dialog_currency;
    }

    @Override
    protected void initViews()
    {
        listView = (ListView)findViewById(R.id.dialog_list);
        titleView = (TextView)findViewById(R.id.dialog_title_tv);
    }

    @Override
    protected void initData()
    {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                CurrencyBean bean = currencies.get(position);
                Intent intent = new Intent();
                // Scans rates by name and writes selectedIndex only on a match. With duplicate
                // names the last match wins: for rates A, B, B, tapping B gives index 2.
                if(rates.size() > 0)
                {
                    String name = bean.getName();
                    for (int i = 0;i < rates.size();i++)
                    {
                        if(name.equals(rates.get(i).getName()))
                        {
                            selectedIndex = i;
                        }
                    }
                }
                // The rate and the currency are saved under the two keys, and rate_ok is added,
                // only when an index is set. setResult(RESULT_OK) runs in every case.
                if(selectedIndex != -1)
                {
                    try
                    {
                        // If saveObject throws IOException, the exception is printed and rate_ok
                        // is still put on the intent.
                        BoolPrefs.saveObject("SHARE_KEY_RATE",rates.get(selectedIndex));
                        BoolPrefs.saveObject("SHARE_KEY_RATE_CURRENCY",bean);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    intent.putExtra("rate_ok",true);
                }

                setResult(RESULT_OK,intent);
                finish();
            }
        });

        // Closing calls finish without setResult, so the caller receives Android's default
        // RESULT_CANCELED.
        findViewById(R.id.dialog_close_iv).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    @Override
    protected void initListeners()
    {
        // The adapter is built here over the initial empty list. The ListView found in initViews
        // must already exist.
        titleView.setText(R.string.select_currency);

        adapter = new CurrencyAdapter(this,currencies);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initWidgets()
    {
        // choose is false, so the full list is requested. The cached rate list replaces rates only
        // when the cache returns non-null data.
        requestCurrencies(false,null);
        CacheManager.getInstance().readObject("SHARE_KEY_RATE_LIST", new EventHandler()
        {
            @Override
            public void onError(int eventType, Object object)
            {

            }

            @Override
            public void onFailure(Object data)
            {

            }

            @Override
            public void onSuccess(Object data)
            {
                if(data != null)
                {
                    // Unchecked cast; the cache is expected to hold a List of RateBean under this
                    // key.
                    rates = (List<RateBean>)data;
                }
            }
        });
    }

    /**
     * choose 为 true 时查询所选币种的汇率，否则查询全部币种列表
     */
    private void requestCurrencies(final boolean choose,CurrencyBean currencyBean)
    {
        // Request code 0. With choose true, currencyBean must be non-null and its name is sent as
        // out. Otherwise list=1 asks for every currency.
        Request request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.currencyUrl,0);
        if(choose)//查询当前选定币种的汇率
        {
            request.add("out",currencyBean.getName());
        }
        else
        {
            request.add("list","1");
        }

        request(0, request, new OnResponseListener<String>()
        {
            @Override
            public void onStart(int what)
            {

            }

            @Override
            public void onSucceed(int what, Response<String> response)
            {
                LogUtils.debug("TOT","币种、response= "+response.get());

                try
                {
                    JSONObject json = new JSONObject(response.get().toString());
                    if ("0".equals(json.get("errcode").toString()))
                    {
                        String data = json.get("data").toString();

                        // A "[]" payload, or any reply to a choose request, leaves currencies,
                        // rates and the adapter unchanged.
                        if(!"[]".equals(data) && !choose)
                        {
                            Gson gson=  new Gson();
                            Type type = new TypeToken<ArrayList<CurrencyBean>>() {}.getType();
                            currencies = gson.fromJson(data, type);
                            // the list carries each currency's rate (value) too
                            rates = gson.fromJson(data, new TypeToken<ArrayList<RateBean>>() {}.getType());

                            // Refills the adapter with the parsed currencies so that list
                            // positions match currencies indexes used by the click handler.
                            adapter.clearData();
                            adapter.addData(currencies);
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response)
            {

            }

            @Override
            public void onFinish(int what)
            {

            }
        });
    }

}
