/*
 * Shows the user's delivery addresses in a list and lets them add, edit, delete or mark one as the
 * default. Every server call goes through requestAddress, which sends a method code to the same
 * address endpoint (0 fetch, 2 delete, 3 set default) and then handles the JSON reply according to
 * that code. onResume refetches the list each time the screen becomes visible, so changes saved in
 * the edit screen appear when it returns. The adapter's callbacks fill shared fields (deletingId,
 * deletePosition, selectedBean) that requestAddress reads later, so each must be set before its
 * matching request is sent.
 */
package com.calvevex.swisstime_android.modules.login.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.login.adapter.AddressAdapter;
import com.calvevex.swisstime_android.modules.login.bean.PeopleBean;
import com.calvevex.swisstime_android.modules.login.navigation.LoginNavigator;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.NetworkUtils;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址管理：列表展示、添加、编辑、删除、设为默认
 */
public class CollectAddressManagerActivity extends BaseTitleActivity
{
    /**
     * Mode constants; both the add path and the edit path pass MODE_EDIT to
     * LoginNavigator.openEditAddress.
     */
    public static final int MODE_LIST = 0;
    public static final int MODE_EDIT = 1;

    private RelativeLayout editLayout, addLayout;
    private ListView listView;

    private AddressAdapter adapter;

    private boolean initialized = false;
    /**
     * Backing list handed to the adapter in initData. A successful fetch replaces this reference
     * with a newly parsed list, then refills the adapter through clearData and addData.
     */
    private List<PeopleBean> addresses = new ArrayList<>();


    /**
     * deletingId and deletePosition are set by the delete callback. The id is read when the
     * confirmed delete request is built, and the position is read when its success removes the
     * row.
     */
    private String deletingId;
    private int deletePosition;
    /**
     * Address picked to become the default; requestAddress(3) reads its id.
     */
    private PeopleBean selectedBean;


    /**
     * must is true when the list holds at most one address: size 1 gives true and size 3 gives
     * false. The edit screen then forces the default flag on. isEdit is true and the bean is
     * passed so the form starts filled.
     */
    private AddressAdapter.OnItemEditListener editListener = new AddressAdapter.OnItemEditListener()
    {
        @Override
        public void onItemEdit(int position)
        {
            LogUtils.debug("TAT","editItem position= "+position);
            boolean must = false;
            if(addresses.size() > 1)
            {
                must = false;
            }
            else
            {
                must = true;
            }
            PeopleBean bean = addresses.get(position);
            LoginNavigator.openEditAddress(R.string.go_back,CollectAddressManagerActivity.this,CollectAddressManagerActivity.MODE_EDIT,must,true,bean);
        }
    };

    /**
     * Only records the target and asks for confirmation; nothing is sent until the user confirms.
     */
    private AddressAdapter.OnItemDeleteListener deleteListener = new AddressAdapter.OnItemDeleteListener()
    {
        @Override
        public void onItemDelete(int position)
        {
            LogUtils.debug("TAT","deleteItem position="+position);
            deletingId = addresses.get(position).getId();
            deletePosition = position;
            confirmDelete();
        }
    };

    private AddressAdapter.OnItemDefaultListener defaultListener = new AddressAdapter.OnItemDefaultListener()
    {
        @Override
        public void onItemDefault(int position)
        {
            // Does nothing when the list has zero or one entries, when the tapped entry already
            // has is_default "1", or when there is no network connection.
            if(addresses.size() > 0 && addresses.size() != 1)
            {
                String isDefault = addresses.get(position).getIs_default();
                if(!"1".equals(isDefault))
                {
                    selectedBean = addresses.get(position);
                    if(NetworkUtils.isNetworkConnected())
                    {
                        requestAddress(3);
                    }
                }
            }
        }
    };

    //method：0 获取列表，2 删除，3 设为默认
    private void requestAddress(final int method)
    {
        // The code goes to RequestBuilder as the request's method argument. Codes 2 and 3 need an
        // id, code 3 also sends is_default=1, and code 0 adds no parameters.
        Request request = RequestBuilder.getInstance().buildRequest(this, ApiUrls.userAddressUrl,method);
        if(method == 2)
        {
            request.add("id",deletingId);
        }
        else if(method == 3)
        {
            request.add("id",selectedBean.getId());
            request.add("is_default","1");
            LogUtils.debug("TOT","id="+selectedBean.getId());
        }
        // The reply is acted on only when errcode is "0". Another errcode, a JSONException or
        // onFailed leaves the list as it was.
        sendRequest(0, request, new OnResponseListener<String>()
        {
            @Override
            public void onStart(int what)
            {

            }

            @Override
            public void onSucceed(int what, Response<String> response)
            {
                LogUtils.debug("TAT","地址列表、method="+method+" response="+response.get());

                try
                {
                    JSONObject json = new JSONObject(response.get().toString());
                    if ("0".equals(json.get("errcode").toString()))
                    {
                        if(method == 2)//删除
                        {
                            // Removes the row at the stored position and rebuilds the adapter from
                            // the local list instead of refetching.
                            addresses.remove(deletePosition);
                            adapter.clearData();
                            adapter.addData(addresses);
                        }
                        else if(method == 0)
                        {
                            String data = json.get("data").toString();
                            Gson gson=  new Gson();
                            Type type = new TypeToken<ArrayList<PeopleBean>>() {}.getType();
                            // Replaces the field with the fetched list, so later index lookups in
                            // the callbacks use this data.
                            addresses = gson.fromJson(data, type);

                            adapter.clearData();
                            adapter.addData(addresses);
                        }
                        else if(method == 3)//设为默认
                        {
                            // After a default change, the whole list is refetched so every row's
                            // is_default matches the server.
                            requestAddress(0);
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

    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs on first display and again on each return, for example after the edit screen
        // closes.
        requestAddress(0);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_collect_address;
    }

    @Override
    protected void initViews()
    {
        editLayout = (RelativeLayout)findViewById(R.id.collect_edit_rl);
        addLayout = (RelativeLayout)findViewById(R.id.collect_add_rl);
        listView = (ListView)findViewById(R.id.collect_add_list);
    }

    @Override
    protected void initListeners()
    {
        addLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                boolean must = false;
                if(addresses.size() > 1)
                {
                    must = false;
                }
                else
                {
                    must = true;
                }
                // Add path: isEdit is false and no bean is passed, so the edit screen starts blank
                // and sends request code 1.
                LoginNavigator.openEditAddress(R.string.go_back,CollectAddressManagerActivity.this,CollectAddressManagerActivity.MODE_EDIT,must,false,null);
            }
        });
    }

    @Override
    protected void initData()
    {
        setTitleRes(R.string.collect_address);

        adapter = new AddressAdapter(addresses,this);
        listView.setAdapter(adapter);

        adapter.setOnItemEditListener(editListener);
        adapter.setOnItemDeleteListener(deleteListener);
        adapter.setOnItemDefaultListener(defaultListener);
    }

    @Override
    protected void initOther()
    {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

    // 删除前确认
    private void confirmDelete()
    {
        // The negative button has no listener and only closes the dialog. Only the positive button
        // sends delete code 2.
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(R.string.confirm_delete_address).setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                requestAddress(2);
            }
        });

        builder.create().show();
    }
}
