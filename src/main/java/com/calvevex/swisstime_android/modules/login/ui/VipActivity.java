/*
 * A static information screen: the layout carries all the content and the only setup is the title,
 * set in initData; no views, listeners or requests are wired.
 */
package com.calvevex.swisstime_android.modules.login.ui;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;

/**
 * 会员特权：会员权益说明
 */
public class VipActivity extends BaseTitleActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.vip_title);
    }

    @Override
    protected void initOther() {
    }
}
