/*
 * Shows the current language and currency and offers four actions: pick a language from a dialog,
 * open the currency screen, open the address manager, or log out. A language choice is written
 * straight to preferences and the label is redrawn. Currency is chosen on another screen and
 * re-read when that screen returns. Logging out clears nothing here; it only finishes with a
 * result for the caller.
 */
package com.calvevex.swisstime_android.modules.login.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.home.support.ExchangeRateHelper;
import com.calvevex.swisstime_android.modules.login.bean.CurrencyBean;
import com.calvevex.swisstime_android.modules.sell.utils.SellNavigator;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.BaseNavigator;
import com.calvevex.swisstime_android.utils.PreferenceUtil;

import java.util.Arrays;

/**
 * 设置：语言、币种、收货地址、退出登录（结果 exit = true 交给"我的"页面清除登录状态）
 */
public class SettingActivity extends BaseTitleActivity {

    /**
     * Language codes as LocaleContextUtils reads them, in the order of R.array.setting_languages.
     */
    private static final String[] LANGUAGES = {"zh", "zh_TW", "en"};

    /**
     * Request code for the currency screen, matched in onActivityResult.
     */
    private static final int REQUEST_CURRENCY = 1;

    private TextView languageView;
    private TextView currencyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        languageView = findViewById(R.id.setting_language_tv);
        currencyView = findViewById(R.id.setting_currency_tv);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.setting_language_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(SettingActivity.this).setItems(R.array.setting_languages, new DialogInterface.OnClickListener() {
                    // which is the tapped row of R.array.setting_languages and indexes LANGUAGES
                    // directly, so both arrays must keep the same length and order, or a tap picks
                    // the wrong code or runs past the end.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both keys: the screens read SHARE_KEY_LANGUAGE, the chat SWISSTIME24H_SHARE_KEY_LANGUAGE.
                        PreferenceUtil.putString(SettingActivity.this, "SHARE_KEY_LANGUAGE", LANGUAGES[which]);
                        PreferenceUtil.putString(SettingActivity.this, "SWISSTIME24H_SHARE_KEY_LANGUAGE", LANGUAGES[which]);
                        showLanguage();
                    }
                }).show();
            }
        });
        findViewById(R.id.setting_currency_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SellNavigator.startCurrency(R.string.go_back, SettingActivity.this, REQUEST_CURRENCY);
            }
        });
        findViewById(R.id.setting_address_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(BaseNavigator.buildIntent(R.string.go_back, SettingActivity.this, CollectAddressManagerActivity.class));
            }
        });
        findViewById(R.id.setting_logout_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("exit", true));
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.setting);
        showLanguage();
        showCurrency();
    }

    @Override
    protected void initOther() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The currency label is reloaded whatever the result code, so backing out of the currency
        // screen just redraws the saved choice.
        if (requestCode == REQUEST_CURRENCY) {
            showCurrency();
        }
    }

    private void showCurrency() {
        CurrencyBean currency = ExchangeRateHelper.loadCurrency();
        // A null from loadCurrency leaves the label blank rather than failing.
        currencyView.setText(currency == null ? "" : currency.getName());
    }

    private void showLanguage() {
        // indexOf gives -1 for a language outside LANGUAGES, and Math.max turns that into 0. For
        // example, "en" gives 2 and shows the third entry, while an unknown code shows the first.
        int index = Arrays.asList(LANGUAGES).indexOf(getBaseApp().getLanguage());
        languageView.setText(getResources().getStringArray(R.array.setting_languages)[Math.max(index, 0)]);
    }
}
