package com.calvevex.swisstime_android.ui;

import com.calvevex.swisstime_android.R;

/**
 * 测试页：an empty page for trying things out.
 */
public class TestActivity extends BaseTitleActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.test);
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
