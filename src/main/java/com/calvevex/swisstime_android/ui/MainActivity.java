/*
 * Runs the bottom tab bar. TAB_IDS[i] is the view for tab i, and tabs[i] holds its fragment. A
 * fragment is created the first time its tab is chosen; after that it is only hidden and shown, so
 * each tab keeps its state while the activity lives. currentTab is -1 until initData selects
 * TAB_HOME. sendRequest, openBrandList and openService are public so the tab fragments can reach
 * the activity.
 */
package com.calvevex.swisstime_android.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.home.ui.HomeFragment;
import com.calvevex.swisstime_android.modules.home.ui.NewHomeFragment;
import com.calvevex.swisstime_android.modules.me.ui.MeFragment;
import com.calvevex.swisstime_android.modules.search.ui.SearchFragment;
import com.calvevex.swisstime_android.modules.service.ui.ServiceFragment;
import com.calvevex.swisstime_android.modules.evaluation.ui.EvaluationFragment;
import com.calvevex.swisstime_android.modules.evaluation.ui.HouseKeeperFragment;
import com.calvevex.swisstime_android.modules.watch.bean.WatchDetailBean;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

/**
 * The app's main window: a bottom tab bar over the tab fragments (home, buy, sell and appraise,
 * service, me, featured and steward).
 */
public class MainActivity extends BaseActivity {

    /**
     * These values are indexes into TAB_IDS and tabs, so each one must match its view's position
     * there. For example, TAB_SERVICE = 3 pairs with R.id.main_tab_service.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_BUY = 1;
    public static final int TAB_SELL = 2;
    public static final int TAB_SERVICE = 3;
    public static final int TAB_ME = 4;
    public static final int TAB_FEATURED = 5;
    public static final int TAB_STEWARD = 6;

    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_buy, R.id.main_tab_sell,
            R.id.main_tab_service, R.id.main_tab_me, R.id.main_tab_featured, R.id.main_tab_steward};

    /**
     * One slot for each tab view; a slot is null until its tab is first opened.
     */
    private final Fragment[] tabs = new Fragment[TAB_IDS.length];
    /**
     * -1 tells selectTab that there is no earlier tab to hide or deselect.
     */
    private int currentTab = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // The loop variable is copied into a final local so each listener keeps its own index.
            final int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
    }

    @Override
    protected void initData() {
        selectTab(TAB_HOME);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initWidgets() {
    }

    /**
     * The fragment of a tab.
     */
    private Fragment createTab(int index) {
        switch (index) {
            case TAB_HOME:
                return NewHomeFragment.newInstance();
            case TAB_FEATURED:
                return HomeFragment.newInstance();
            case TAB_BUY:
                return SearchFragment.newInstance();
            case TAB_SELL:
                return EvaluationFragment.newInstance();
            case TAB_SERVICE:
                return ServiceFragment.newInstance();
            case TAB_ME:
                return MeFragment.newInstance();
            // Every index not listed above lands here, including TAB_STEWARD (6). Indexes must
            // stay between 0 and 6 because tabs has seven slots.
            default: // TAB_STEWARD
                return HouseKeeperFragment.newInstance();
        }
    }

    public void selectTab(int index) {
        // Choosing the tab that is already open does nothing, so its fragment is never added
        // twice.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            // The tab is hidden rather than removed, so its views and state survive until it is
            // shown again.
            transaction.hide(tabs[currentTab]);
            findViewById(TAB_IDS[currentTab]).setSelected(false);
        }
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
            // The tag is "tab" plus the index, for example "tab2" for the sell tab.
            transaction.add(R.id.main_content, tabs[index], "tab" + index);
        } else {
            transaction.show(tabs[index]);
        }
        // commitAllowingStateLoss lets the switch run even after the activity's state was saved.
        // If the activity is then restored, that switch may be lost.
        transaction.commitAllowingStateLoss();
        findViewById(TAB_IDS[index]).setSelected(true);
        currentTab = index;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Passes the call straight to the inherited request, so fragments can send through the
     * activity.
     */
    public <T> void sendRequest(int what, Request<T> request, OnResponseListener<T> listener) {
        request(what, request, listener);
    }

    /**
     * The home tab's "more" brand cell opens the buy tab with all brands.
     */
    public void openBrandList() {
        selectTab(TAB_BUY);
    }

    /**
     * The me tab's service row opens the customer chat.
     */
    public void openService(int type, WatchDetailBean watchDetailBean) {
        // Both arguments go unchanged to the inherited startCustomerChat.
        startCustomerChat(type, watchDetailBean);
    }

    /**
     * Reads the version of the given context's package, not necessarily this activity's, and
     * returns "" when that package is not found.
     */
    public String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
