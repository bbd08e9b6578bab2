/*
 * Form that creates or edits a delivery address and sends it to the address endpoint. initData
 * reads the must and isEdit extras. When editing, it fills the fields from the passed PeopleBean
 * and switches the request code from 1 to 3. must forces the default flag on and locks its toggle.
 * The country id and phone prefix come back from the country picker through onActivityResult, and
 * the region text comes from AddressDialog. The save button validates the inputs, then saveAddress
 * posts every field and closes the screen once errcode is "0".
 */
package com.calvevex.swisstime_android.modules.login.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;
import chihane.jdaddressselector.OnAddressSelectedListener;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.common.ThrottledClickListener;
import com.calvevex.swisstime_android.modules.login.bean.PeopleBean;
import com.calvevex.swisstime_android.modules.login.navigation.LoginNavigator;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.NetworkUtils;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.calvevex.swisstime_android.widget.address.AddressDialog;
import com.calvevex.swisstime_android.widget.address.DbAddressProvider;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressActivity extends BaseTitleActivity
{
    /**
     * Request code for the country picker; onActivityResult checks it.
     */
    public static final int REQUEST_COUNTRY = 1;    // 选择国家区号的请求码

    private EditText nameEdit, detailEdit, phoneEdit, postalEdit;
    private TextView countryCodeText,provinceText;
    private RelativeLayout defaultLayout, areaLayout;
    private ImageView defaultIcon;

    /**
     * mustSet has no initializer and stays false until initData reads the must extra. isDefault
     * follows the toggle and becomes is_default "1" or "0".
     */
    private boolean mustSet, isDefault = false;
    private boolean isEdit = false;
    /**
     * countryId and telCode start at fixed values until an edited bean or the country picker
     * replaces them. addressId is sent only when editing.
     */
    private String countryId = "41", addressId = "";
    /**
     * Method code passed to RequestBuilder: 1 for a new address, 3 when editing.
     */
    private int requestMode = 1;
    private String telCode = "86";
    /**
     * Created in initData, and the area row's click handler uses it, so initData must run before
     * the first tap.
     */
    private AddressDialog pickerDialog = null;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initViews()
    {
        nameEdit = (EditText) findViewById(R.id.edit_input_name_et);
        detailEdit = (EditText) findViewById(R.id.edit_input_address_et);
        provinceText = (TextView)findViewById(R.id.edit_input_province_tv);
        phoneEdit = (EditText) findViewById(R.id.edit_input_phone_et);
        countryCodeText = (TextView)findViewById(R.id.edit_country_code_tv);
        defaultLayout = (RelativeLayout) findViewById(R.id.edit_default_rl);
        defaultIcon = (ImageView) findViewById(R.id.edit_default_iv);
        postalEdit = (EditText) findViewById(R.id.edit_input_postal_code_et);
        areaLayout = (RelativeLayout) findViewById(R.id.input_aera_rl);
    }

    @Override
    protected void initListeners()
    {
        // Throttled so rapid taps don't send several saves. The checks run in order and stop at
        // the first failure: network, name, detail, region, phone. The postal code may be empty.
        setRightBtnListener(new ThrottledClickListener()
        {
            @Override
            public void onThrottledClick(View v)
            {
                String name = nameEdit.getText().toString().trim();
                String detail = detailEdit.getText().toString().trim();
                String province = provinceText.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                String code = postalEdit.getText().toString().trim();

                if (!NetworkUtils.isNetworkConnected())
                {
                    Toast.makeText(EditAddressActivity.this, R.string.connect_disable, Toast.LENGTH_SHORT).show();
                }
                else if (TextUtils.isEmpty(name))
                {
                    showToast("收货人姓名不能为空");
                }
                else if (TextUtils.isEmpty(detail))
                {
                    showToast("详细地址不能为空");
                }
                else if (TextUtils.isEmpty(province))
                {
                    showToast("省、市、区不能为空");
                }
                else if (TextUtils.isEmpty(phone))
                {
                    showToast("手机号不能为空");
                }
                else
                {
                    saveAddress(name, detail, province, code, phone);
                }
            }
        });

        // Flips isDefault and swaps the icon to match. When must is set this row is disabled, so
        // the flag can't be cleared.
        defaultLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isDefault)
                {
                    isDefault = false;
                    defaultIcon.setImageResource(R.mipmap.icon_normal_address_);
                }
                else
                {
                    isDefault = true;
                    defaultIcon.setImageResource(R.mipmap.icon_selected_address_);
                }
            }
        });

        countryCodeText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the country picker with REQUEST_COUNTRY; the chosen id and code arrive in
                // onActivityResult.
                LoginNavigator.openCountrySelect(R.string.go_back,EditAddressActivity.this,REQUEST_COUNTRY);
            }
        });

        areaLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The selection listener is set again before each show.
                pickerDialog.setOnAddressSelectedListener(onPickListener);
                pickerDialog.show();
            }
        });
    }

    @Override
    protected void initData()
    {
        setTitleRes(R.string.add_address);
        setRightBtnTextColor(R.string.save);
        // Both flags default to false when the extras are absent, which gives an unlocked
        // new-address form.
        mustSet = getIntent().getBooleanExtra("must", false);
        isEdit = getIntent().getBooleanExtra("isEdit",false);

        DbAddressProvider dbAddressProvider = new DbAddressProvider(this);

        pickerDialog = new AddressDialog(this,dbAddressProvider);
        if(isEdit)
        {
            // When isEdit is true, the INTENT_FLAG_OBJ extra must hold a PeopleBean. Its id,
            // fields, country id and tel code replace the defaults.
            PeopleBean bean = (PeopleBean)getIntent().getSerializableExtra("INTENT_FLAG_OBJ");

            addressId = bean.getId();
            nameEdit.setText(bean.getReceiver());
            detailEdit.setText(bean.getAddress());
            provinceText.setText(bean.getProv());
            phoneEdit.setText(bean.getReceiver_tel());
            postalEdit.setText(bean.getPostcode());

            countryId = bean.getCountry_id();

            telCode = bean.getTel_code();
            countryCodeText.setText("+"+telCode);

            if("1".equals(bean.getIs_default()))
            {
                isDefault = true;
                defaultIcon.setImageResource(R.mipmap.icon_selected_address_);
            }
            else
            {
                isDefault = false;
                defaultIcon.setImageResource(R.mipmap.icon_normal_address_);
            }
            requestMode = 3;
        }
        else
        {
            requestMode = 1;
        }

        // This runs after the edit branch, so must overrides a bean whose is_default is "0". Both
        // the icon and the row are disabled.
        if (mustSet)
        {
            isDefault = true;
            defaultIcon.setImageResource(R.mipmap.icon_selected_address_);
            defaultIcon.setEnabled(false);
            defaultLayout.setEnabled(false);
        }

        getUserInfo();
    }

    @Override
    protected void initOther()
    {

    }

    private OnAddressSelectedListener onPickListener = new OnAddressSelectedListener()
    {
        @Override
        public void onAddressSelected(Province province, chihane.jdaddressselector.model.City city, County county, Street street)
        {
            // Joins the level names with no separator and treats null levels as empty. For
            // example, province A, city B and null county and street give "AB".
            String name = (province == null ? "" : province.name) + (city == null ? "" : city.name) + (county == null ? "" : county.name) + (street == null ? "" : street.name);
            provinceText.setText(name);
            pickerDialog.dismiss();
        }
    };

    private void saveAddress(String name, String address, String prov, String post, String phone)
    {
        Request request = RequestBuilder.getInstance().buildRequest(
                this, ApiUrls.userAddressUrl,requestMode);
        request.add("receiver",name);
        request.add("address",address);
        request.add("prov",prov);
        request.add("postcode",post);
        request.add("receiver_tel",phone);
        request.add("country_id",countryId);
        request.add("tel_code",telCode);
        // Sends the toggle state as the string "1" or "0".
        if(isDefault)
        {
            request.add("is_default","1");
        }
        else
        {
            request.add("is_default","0");
        }
        // The id is added only for edits (code 3). A new address (code 1) carries no id.
        if(isEdit)
        {
            request.add("id",addressId);
        }
        sendRequest(0, request, new com.yanzhenjie.nohttp.rest.OnResponseListener<String>()
        {
            @Override
            public void onStart(int what)
            {

            }

            @Override
            public void onSucceed(int what, Response<String> response)
            {
                LogUtils.debug("TAT","修改地址 response="+response.get());

                try
                {
                    JSONObject json = new JSONObject(response.get().toString());
                    // The screen closes only on errcode "0". Any other reply, a parse error or a
                    // failure keeps the form open with no message.
                    if ("0".equals(json.get("errcode").toString()))
                    {
                        finish();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK from the country picker with non-null data is used. Its country_id and
        // country_code extras replace countryId and telCode, and the label shows "+" plus the
        // code.
        super.onActivityResult(requestCode,resultCode,data);

        if(resultCode == RESULT_OK && requestCode == REQUEST_COUNTRY && data != null)
        {
            countryId = data.getStringExtra("country_id");
            telCode = data.getStringExtra("country_code");
            countryCodeText.setText("+"+telCode);
        }
    }
}
