/*
 * Robolectric tests of the main screen's sell and steward tabs; each test starts a fresh API
 * server and main activity and stops the server afterwards. Most steps click a view and then read
 * the activity Robolectric recorded as started. Server data arrives on background threads, so the
 * tests wait, running the main looper, until the views it fills are ready.
 */
package com.calvevex.swisstime_android.modules.evaluation.ui;

import static com.calvevex.swisstime_android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calvevex.swisstime_android.AppTestSupport;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.login.ui.LoginActivity;
import com.calvevex.swisstime_android.modules.sell.ui.AppraisalWatchActivity;
import com.calvevex.swisstime_android.modules.sell.utils.SellNavigator;
import com.calvevex.swisstime_android.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class EvaluationFragmentTest {

    private ApiServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs the looper so pending start calls happen, then consumes the next started intent and
     * returns its class name, plus a space and the named extra when what is not null; it throws
     * when nothing was started.
     */
    private String started(String what) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent.getComponent().getClassName() + (what == null ? "" : " " + intent.getStringExtra(what));
    }

    /** The sell and appraise tab: its banners, login before an appraisal, the guaranteed sale. */
    @Test
    public void sellTabShowsItsBannersAndOpensItsPages() {
        main.findViewById(R.id.main_tab_sell).performClick();
        // Applies the tab switch now so the fragment tagged tab2 can be looked up.
        main.getSupportFragmentManager().executePendingTransactions();
        EvaluationFragment tab = (EvaluationFragment) main.getSupportFragmentManager().findFragmentByTag("tab2");
        // The banners get their click listeners only once their data has come from the server.
        waitFor("the banners", () -> tab.mTopViewIv.hasOnClickListeners() && tab.mBottomIv.hasOnClickListeners());
        tab.mTopViewIv.performClick();
        assertTrue(started("url").endsWith("/page/ad-sell1"));

        tab.mBtn1Tv.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), started(null));

        tab.mBtn2Tv.performClick();
        WatchSellActivity sell = Robolectric.buildActivity(WatchSellActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Clicks on each check until the click starts something, since the banner may still be
        // loading; peeking leaves that intent for the get below.
        waitFor("the SELL-3 banner", () -> {
            sell.mTopViewIv.performClick();
            return shadowOf(sell).peekNextStartedActivity() != null;
        });
        assertTrue(shadowOf(sell).getNextStartedActivity().getStringExtra("url").endsWith("/page/ad-sell3"));
    }

    /** The app is left before the tab's banners have answered. */
    @Test
    public void bannersThatAnswerAfterTheAppWasLeftAreDropped() throws Exception {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        app.get().findViewById(R.id.main_tab_sell).performClick();
        app.get().getSupportFragmentManager().executePendingTransactions();
        // The activity is destroyed after the answers have queued for the main thread;
        // waitForRequests then runs them, and the test passes only if handling them after destroy
        // throws nothing.
        Thread.sleep(1000); // the answers have come and wait for the main thread
        app.pause().stop().destroy();
        AppTestSupport.waitForRequests();
    }

    /** The home tab's third sell card: the appraisal explainer with its banner and article. */
    @Test
    public void appraisalExplainerShowsBannerAndArticle() {
        SellNavigator.startAppraisalWatch(R.string.go_back, main);
        AppraisalWatchActivity page = Robolectric.buildActivity(AppraisalWatchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        WebView article = page.findViewById(R.id.frag_appraisal_webview);
        // Waits for both the article's HTML and the header banner's click listener before
        // checking.
        waitFor("the article", () -> shadowOf(article).getLastLoadDataWithBaseURL() != null
                && page.findViewById(R.id.sell_nav_head_iv).hasOnClickListeners());
        assertTrue(shadowOf(article).getLastLoadDataWithBaseURL().data.contains("Professional appraisal"));
    }

    @Test
    public void stewardTabLoadsItsPage() {
        main.findViewById(R.id.main_tab_steward).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        WebView page = main.getSupportFragmentManager().findFragmentByTag("tab6").getView().findViewById(R.id.webview);
        // The steward page is loaded from a fixed address with no server wait, and its WebView
        // refuses mixed content.
        assertEquals("https://wap.company.example/html/steward/index.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
    }
}
