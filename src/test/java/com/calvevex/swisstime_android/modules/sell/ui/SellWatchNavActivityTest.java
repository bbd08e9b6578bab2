/*
 * A Robolectric test of the sell guide reached from the home tab's quick-sale card, run against a
 * stub server and without a logged-in user at first. Tapping the card starts SellWatchNavActivity.
 * Its pager holds a free-sale page at index 0 and a quick-sale page at index 1, and both get their
 * guide info from the server. The sell button leads to login until a user logs in, and after that
 * it starts SellSubmitActivity with type 1.
 */
package com.calvevex.swisstime_android.modules.sell.ui;

import static com.calvevex.swisstime_android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.calvevex.swisstime_android.AppTestSupport;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.login.ui.LoginActivity;
import com.calvevex.swisstime_android.modules.sell.adapter.SellPagerAdapter;
import com.calvevex.swisstime_android.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SellWatchNavActivityTest {

    private ApiServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
        // The main screen is built before anyone logs in, so the first tap on sell must go to
        // login.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The home tab's quick-sale card: the guide from the server, then the form (login first). */
    @Test
    public void quickSaleGuideLoadsAndSellAsksForLoginFirst() {
        AppTestSupport.click(main.findViewById(R.id.need_sellquick_cv));
        SellWatchNavActivity nav = AppTestSupport.start(shadowOf(main).getNextStartedActivity(), SellWatchNavActivity.class);
        ViewPager pager = nav.findViewById(R.id.sell_nav_viewpager);
        SellPagerAdapter pages = (SellPagerAdapter) pager.getAdapter();
        // The test uses the fragment instances the adapter returns as the pages that are shown.
        SellQuickFragment quick = (SellQuickFragment) pages.getItem(1);
        waitFor("the sale guide", () -> quick.getNavInfo() != null);
        // The quick-sale card opens the pager on index 1, not on the first page.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(shadowOf((WebView) quick.getView().findViewById(R.id.frag_sell_webview))
                .getLastLoadData().data.contains("Quick sale"));
        // The free-sale page at index 0 also gets its info loaded.
        assertTrue(((SellFreeFragment) pages.getItem(0)).getNavInfo().getSellflow_1().endsWith("/pic/sellflow-1.png"));

        nav.findViewById(R.id.sell_btn_tv).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());

        // The user logs in while the guide is already open, and the same button then goes to the
        // form.
        AppTestSupport.logIn(server, "13900000001");
        nav.findViewById(R.id.sell_btn_tv).performClick();
        Intent form = shadowOf(nav).getNextStartedActivity();
        assertEquals(SellSubmitActivity.class.getName(), form.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is missing, so this check fails both for a
        // missing type and for a wrong one.
        assertEquals(1, form.getIntExtra("type", 0));
    }
}
