/*
 * Phone-number login by SMS code: the user enters a number and a code, can pick a country, and the
 * screen posts both to the login endpoint with the chosen country id. Both text watchers post
 * MSG_CHECK_INPUT to the handler, so the login button is enabled only while both trimmed fields
 * have text. Tapping get-code starts a handler-driven countdown alongside the SMS request. On
 * errcode "0" the login flag, the Authorization value and the country id go to preferences, the
 * result becomes RESULT_OK, the user-info request is sent and the activity finishes. The user-info
 * reply is stored as a UserInfo object, and IntBox(1) is then posted on EventBus.
 */
package com.calvevex.swisstime_android.modules.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.bean.UserInfo;
import com.calvevex.swisstime_android.bean.Wrappers.IntBox;
import com.calvevex.swisstime_android.modules.login.navigation.LoginNavigator;
import com.calvevex.swisstime_android.ui.BaseActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.BoolPrefs;
import com.calvevex.swisstime_android.utils.NetworkUtils;
import com.calvevex.swisstime_android.utils.PreferenceUtil;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {

    private ImageView phoneClearButton, codeClearButton;
    private TextView loginButton, getCodeView, countryCodeView;
    private ImageView backButton;
    private EditText phoneInput, codeInput;
    /**
     * Hold the last trimmed text read on a click; both are read again on every login or get-code
     * tap.
     */
    private String phone, verityCode;
    /**
     * Defaults until a country is picked: countryId goes with the code and login requests,
     * countryCode is shown as "+86" in countryCodeView.
     */
    private String countryId = "41", countryCode = "86", countryName = "";
    private final static int MSG_COUNTDOWN = 1;
    /**
     * Seconds left on the get-code button; it counts down from 120 and is put back to 120 when it
     * reaches zero, so the next countdown starts fresh.
     */
    private int countdownSeconds = 120;
    private final static int MSG_RESERVED_2 = 2;
    /**
     * Asks the handler to recompute whether loginButton is enabled; both text watchers send it.
     */
    private final static int MSG_CHECK_INPUT = 3;

    /**
     * Request code for the country picker; onActivityResult reads the choice only for this code
     * together with RESULT_OK.
     */
    public static final int REQUEST_COUNTRY = 0;

    /**
     * Created on the activity's thread, so its messages run on the main looper and may touch
     * views; MSG_COUNTDOWN posts itself again each second until the countdown ends.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNTDOWN:
                    updateCountdown();
                    break;
                case MSG_CHECK_INPUT:
                    String phoneNo = phoneInput.getText().toString().trim();
                    String codeNo = codeInput.getText().toString().trim();
                    boolean validPhone = phoneNo.length() > 0, validCode = codeNo.length() > 0;
                    // Whitespace alone counts as empty, so a phone of "  " keeps the button
                    // disabled even when a code is typed.
                    if (validPhone & validCode) {
                        loginButton.setEnabled(true);
                    } else {
                        loginButton.setEnabled(false);
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.login_back_iv);
        countryCodeView = (TextView) findViewById(R.id.login_country_code_tv);
        phoneInput = (EditText) findViewById(R.id.login_input_phone_et);
        codeInput = (EditText) findViewById(R.id.login_input_veritycode_et);
        phoneClearButton = (ImageView) findViewById(R.id.login_phone_close_iv);
        codeClearButton = (ImageView) findViewById(R.id.login_veritycode_close_iv);
        getCodeView = (TextView) findViewById(R.id.login_get_veritycode_tv);
        loginButton = (TextView) findViewById(R.id.login_btn_tv);
    }

    @Override
    protected void initWidgets() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        // Uses the views looked up in initViews, so those must already be set; both clear icons
        // share one listener that branches on the view id.
        codeClearButton.setOnClickListener(clearClickListener);
        phoneClearButton.setOnClickListener(clearClickListener);
        backButton.setOnClickListener(clickListener);
        countryCodeView.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
        getCodeView.setOnClickListener(clickListener);
        phoneInput.addTextChangedListener(phoneWatcher);
        codeInput.addTextChangedListener(codeWatcher);
    }

    /**
     * Clearing a field with setText("") fires its watcher, which hides the icon again and disables
     * the login button.
     */
    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_phone_close_iv:
                    phoneInput.setText("");
                    break;
                case R.id.login_veritycode_close_iv:
                    codeInput.setText("");
                    break;
            }
        }

    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_back_iv:
                    finish();
                    break;
                case R.id.login_btn_tv:
                    phone = phoneInput.getText().toString().trim();
                    verityCode = codeInput.getText().toString().trim();
                    // Checks run in order: phone, code, network; only the first failing one shows
                    // its toast, and no request is sent.
                    if (TextUtils.isEmpty(phone)) {
                        Toast.makeText(LoginActivity.this, R.string.input_phone_number, Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(verityCode)) {
                        Toast.makeText(LoginActivity.this, R.string.input_veritycode, Toast.LENGTH_SHORT).show();
                    } else if (!NetworkUtils.isNetworkConnected()) {
                        Toast.makeText(LoginActivity.this, R.string.connect_disable, Toast.LENGTH_SHORT).show();
                    } else {
                        login(phone, verityCode);
                    }
                    break;
                case R.id.login_country_code_tv:
                    LoginNavigator.openCountrySelect(R.string.go_back, LoginActivity.this, REQUEST_COUNTRY);
                    break;
                case R.id.login_get_veritycode_tv:
                    phone = phoneInput.getText().toString().trim();
                    verityCode = codeInput.getText().toString().trim();
                    // Only the phone and network are checked here; the code field may be empty
                    // when asking for a code.
                    if (TextUtils.isEmpty(phone)) {
                        Toast.makeText(LoginActivity.this, R.string.input_phone_number, Toast.LENGTH_SHORT).show();
                    } else if (!NetworkUtils.isNetworkConnected()) {
                        Toast.makeText(LoginActivity.this, R.string.connect_disable, Toast.LENGTH_SHORT).show();
                    } else {
                        requestVerityCode(phone);
                    }
                    break;
            }
        }
    };

    private TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                phoneClearButton.setVisibility(View.VISIBLE);
            } else {
                phoneClearButton.setVisibility(View.GONE);
            }
            // The enabled check is posted rather than done inline, so the button state is
            // recomputed on the next handler turn after each edit.
            handler.sendEmptyMessage(MSG_CHECK_INPUT);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Same as phoneWatcher but for the code field: it toggles that field's clear icon and triggers
     * the same enabled check.
     */
    private TextWatcher codeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                codeClearButton.setVisibility(View.VISIBLE);
            } else {
                codeClearButton.setVisibility(View.GONE);
            }
            handler.sendEmptyMessage(MSG_CHECK_INPUT);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /*
     * 快捷登录方式
     */
    private void login(String tel, String code) {
        // Sends tel, code, terminal "1" and the current countryId, so a country picked before
        // tapping login is the one sent.
        Request request = RequestBuilder.getInstance().buildRequest(LoginActivity.this, ApiUrls.loginUrl, 1);
        request.add("tel", tel);
        request.add("code", code);
        request.add("terminal", "1");
        request.add("country_id", countryId);
        request(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                showLoading();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.d("TAT", "登录");
                hideLoading();
                try {
                    JSONObject json = new JSONObject(response.get().toString());
                    String result_code = json.get("errcode").toString();
                    // Only "0" logs in; "40207" gets its own toast, and any other errcode leaves
                    // the screen as it is with no message.
                    if ("0".equals(result_code)) {
                        String authorization = json.getString("Authorization");
                        // The Authorization value is stored under SHARE_KEY_UID together with the
                        // login flag and the country id used for this login.
                        BoolPrefs.putBoolean("SHARE_KEY_USER_LOGIN_STATE", true);
                        PreferenceUtil.putString(LoginActivity.this, "SHARE_KEY_UID", authorization);
                        PreferenceUtil.putString(LoginActivity.this, "SHARE_KEY_COUNTRYID", countryId);
                        setResult(Activity.RESULT_OK);
                        // The user-info request is sent before finish(), so its reply reaches its
                        // listener after the activity has begun finishing.
                        requestUserInfo();
                        finish();
                    } else if ("40207".equals(result_code)) {
                        showToast(R.string.login_err_40207);
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or lacks errcode or, on success, Authorization,
                    // ends here with only a stack trace.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {
                hideLoading();
            }
        });
    }

    private void requestVerityCode(String tel) {
        // The countdown starts at once, before and regardless of the SMS outcome; the first tick
        // disables the button, so it can't be tapped again until the countdown ends.
        handler.sendEmptyMessage(MSG_COUNTDOWN);
        sendVerityCodeRequest(tel);
    }

    /*
     * 初始化获取验证码
     */
    private void updateCountdown() {
        // From 120, the first tick shows 120 and leaves 119; ticks follow a second apart, showing
        // 120 down to 1, and the tick that finds 0 restores the label, colour and enabled state
        // about 120 seconds after the start.
        if (countdownSeconds > 0) {
            getCodeView.setText(getResources().getString(R.string.send_message_tips_right, countdownSeconds));
            getCodeView.setEnabled(false);
            getCodeView.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.default_hint_font));
            handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
            countdownSeconds--;
        } else {
            countdownSeconds = 120;
            getCodeView.setText(getResources().getString(R.string.login_get_veritycode));
            getCodeView.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.default_font_black));
            getCodeView.setEnabled(true);
        }
    }

    /*
     * 发送请求验证码
     */
    private void sendVerityCodeRequest(String tel) {
        Request request = RequestBuilder.getInstance().buildRequest(LoginActivity.this, ApiUrls.smsUrl, 1);
        request.add("tel", tel);
        // Uses the country id at the time of the tap, matching what login will send.
        request.add("country_id", countryId);
        request(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.d("TAT", "获取验证码、response= " + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    String result_code = jsonObject.get("errcode").toString();
                    // Only errcode "0" shows the sent toast; other codes and failures are silent,
                    // and the countdown keeps running either way.
                    if ("0".equals(result_code))
                        Toast.makeText(LoginActivity.this, R.string.has_send, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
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

    /*
     * 获取信息
     */
    public void requestUserInfo() {
        Request request = RequestBuilder.getInstance().buildRequest(LoginActivity.this, ApiUrls.userInfoUrl, 0);
        request(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.d("TAT", "用户信息、response= " + response.get());
                try {
                    JSONObject json = new JSONObject(response.get().toString());
                    String result_code = json.get("errcode").toString();
                    if ("0".equals(result_code)) {
                        // The data object is mapped to UserInfo with Gson and saved under
                        // SHARE_KEY_USER_INFO_BASE; saveObject can throw IOException, hence the
                        // second catch.
                        JSONObject jsonObject = (JSONObject) json.get("data");
                        BoolPrefs.saveObject("SHARE_KEY_USER_INFO_BASE", new Gson().fromJson(jsonObject.toString(), UserInfo.class));
                        // Posted only after the save returns, so subscribers receive it after the
                        // new UserInfo is stored.
                        EventBus.getDefault().post(new IntBox(1));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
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
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COUNTRY:
                    // With no intent nothing changes; otherwise all three country values are
                    // replaced and the code is shown with a leading "+", so a country_code of "41"
                    // shows "+41".
                    if (data != null) {
                        countryName = data.getStringExtra("country");
                        countryId = data.getStringExtra("country_id");
                        countryCode = data.getStringExtra("country_code");
                        countryCodeView.setText("+" + countryCode);
                    }
                    break;
            }
        }
    }

}
