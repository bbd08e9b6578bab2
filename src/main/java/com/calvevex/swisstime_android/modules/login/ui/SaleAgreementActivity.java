/*
 * Shows the platform sale agreement from a fixed layout under a fixed title; it finds no views,
 * sets no listeners and loads no data.
 */
package com.calvevex.swisstime_android.modules.login.ui;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;

/**
 * 平台销售协议
 */
public class SaleAgreementActivity extends BaseTitleActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_agreement;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        setTitleText("平台销售协议");
    }

    @Override
    protected void initOther() {

    }
}
