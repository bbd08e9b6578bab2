/*
 * Landing screen for selling a watch, with a free-sale tab and a quick-sale tab kept in sync
 * across the checkable tab labels, a ViewPager and the title. tabIndex is the shared state: tab
 * clicks and page swipes both set it through selectFreeTab or selectQuickTab, and the sell button
 * reads it to open the submit screen with the matching sale type, or the login screen when the
 * user is not logged in. initOther fetches guidance data once; its banner fills the header image
 * and the whole object is passed to the pager adapter.
 */
package com.calvevex.swisstime_android.modules.sell.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.common.ThrottledClickListener;
import com.calvevex.swisstime_android.modules.sell.adapter.SellPagerAdapter;
import com.calvevex.swisstime_android.modules.sell.bean.SellNavInfo;
import com.calvevex.swisstime_android.modules.sell.utils.SellNavigator;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.BaseNavigator;
import com.calvevex.swisstime_android.utils.ImageOptions;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.calvevex.swisstime_android.utils.ScreenUtils;
import com.calvevex.swisstime_android.widget.LogUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SellWatchNavActivity extends BaseTitleActivity {

    private ImageView headImg;
    private ViewPager viewPager;
    private SellPagerAdapter pagerAdapter;

    /**
     * Checked state mirrors tabIndex and is changed only by selectFreeTab and selectQuickTab.
     */
    private CheckedTextView freeCtv;
    private CheckedTextView quickCtv;

    private TextView sellBtnTv;

    private SellNavInfo navInfo;

    /**
     * Refreshed from the app on each sell tap, so logging in and coming back works without
     * reopening this screen.
     */
    private boolean loggedIn = false;
    private int tabIndex = 0;//0-byself 1-quick

    @Override
    protected int getLayoutId() {
        return R.layout.activity_watch_sell_nav;
    }

    @Override
    protected void initViews() {
        headImg = (ImageView) findViewById(R.id.sell_nav_head_iv);
        viewPager = (ViewPager) findViewById(R.id.sell_nav_viewpager);
        freeCtv = (CheckedTextView) findViewById(R.id.sell_free_ctv);
        quickCtv = (CheckedTextView) findViewById(R.id.sell_quick_ctv);
        sellBtnTv = (TextView) findViewById(R.id.sell_btn_tv);
    }

    @Override
    protected void initListeners() {
        freeCtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFreeTab();
            }
        });
        quickCtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectQuickTab();
            }
        });

        // Swiping maps page 0 to the free tab and any other page to the quick tab, so the labels
        // and the title follow the pager.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    selectFreeTab();
                } else {
                    selectQuickTab();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        sellBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A free tab (0) opens the submit screen as a free sale; any other index opens it
                // as a quick sale.
                loggedIn = getBaseApp().getLoginState();
                if (loggedIn) {
                    if (tabIndex == 0) {
                        SellNavigator.startSubmit(R.string.go_back, SellWatchNavActivity.this, SellNavigator.TYPE_FREE_SALE);
                    } else {
                        SellNavigator.startSubmit(R.string.go_back, SellWatchNavActivity.this, SellNavigator.TYPE_QUICK_SALE);
                    }
                } else {
                    BaseNavigator.openLogin(SellWatchNavActivity.this, R.string.go_back, 0);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The initial tab comes from the "type" intent extra; showSelectedTab at the end of
        // initData moves the pager to it.
        tabIndex = getIntent().getIntExtra("type", 0);
        pagerAdapter = new SellPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both tab pages alive while the user switches between them.
        viewPager.setOffscreenPageLimit(2);

        LinearLayout.LayoutParams layoutParams = ScreenUtils.createWideLayoutParams();
        headImg.setLayoutParams(layoutParams);
        headImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The right button opens a chat, and the back button is hidden on this screen.
        setRight2BtnBgBigger(R.mipmap.icon_news);
        hideLeftButton();
        setRight2BtnListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                startChat(0);
            }
        });
        showSelectedTab();
    }

    @Override
    protected void initOther() {
        loadNavInfo();
    }

    /**
     * tabIndex is set first because showSelectedTab reads it to pick the subtitle and page.
     */
    private void selectFreeTab() {
        tabIndex = 0;
        showSelectedTab();
        freeCtv.setChecked(true);
        quickCtv.setChecked(false);
    }

    /**
     * tabIndex is set first because showSelectedTab reads it to pick the subtitle and page.
     */
    private void selectQuickTab() {
        tabIndex = 1;
        showSelectedTab();
        freeCtv.setChecked(false);
        quickCtv.setChecked(true);
    }

    /**
     * Page 0 goes with the first title and page 1 with the second; any non-zero tabIndex is
     * treated as the quick tab.
     */
    private void showSelectedTab() {

        if (tabIndex == 0) {
            setTitleText(getString(R.string.need_title1_desc));
            viewPager.setCurrentItem(0);
        } else {
            setTitleText(getString(R.string.need_title2_desc));
            viewPager.setCurrentItem(1);
        }

    }


    /**
     * Only errcode "0" with parseable data updates the header and the pager. Other errcodes, a
     * null result and transport failures leave the screen unchanged without a message, and JSON
     * errors are only printed.
     */
    private void loadNavInfo() {

        sendRequest(0, RequestBuilder.getInstance()
                .buildRequest(SellWatchNavActivity.this, ApiUrls.watchSaleGuidanceUrl, 0), new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                showLoading();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.log("TAT", "售卖页信息、response=" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    String errcode = jsonObject.get("errcode").toString();
                    if ("0".equals(errcode)) {
                        String datas = jsonObject.get("data").toString();
                        Gson gson = new Gson();
                        navInfo = gson.fromJson(datas, SellNavInfo.class);
                        if (navInfo != null) {
                            ImageLoader.getInstance().displayImage(navInfo.getBanner(), headImg, ImageOptions.getBannerOptions());
                            pagerAdapter.setNavInfo(navInfo);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }

            @Override
            public void onFinish(int what) {
                hideLoadingDialog();
            }
        });

    }

}
