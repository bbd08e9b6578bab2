/*
 * Sale records screen: a SalePagerAdapter built with this activity feeds the ViewPager, and the
 * TabLayout takes its tabs from that pager. The extra right title button opens chat through
 * startChat(0). The title is fixed text and the left button is hidden.
 */
package com.calvevex.swisstime_android.modules.login.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.common.ThrottledClickListener;
import com.calvevex.swisstime_android.modules.me.adapter.SalePagerAdapter;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;

/**
 * 销售 主页
 */
public class MySaleRecordActivity extends BaseTitleActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SalePagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected void initViews() {
        tabLayout = (TabLayout)findViewById(R.id.order_tablayout);
        viewPager = (ViewPager) findViewById(R.id.order_viewpager);
    }

    @Override
    protected void initListeners() {
        setRight2BtnListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                startChat(0);
            }
        });
    }

    @Override
    protected void initData() {
        setTitleText("售卖");
        setRight2BtnBgBigger(R.mipmap.icon_news);
        hideLeftButton();
        pagerAdapter = new SalePagerAdapter(getSupportFragmentManager(),MySaleRecordActivity.this);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }
}
