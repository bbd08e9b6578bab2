/*
 * Screen that plugs into BaseTitleActivity with every hook left empty and getLayoutId returning 0
 * instead of a layout resource id.
 */
package com.calvevex.swisstime_android.modules.me.ui;

import com.calvevex.swisstime_android.ui.BaseTitleActivity;

public class MySellActivity extends BaseTitleActivity {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initOther() {

    }

}
