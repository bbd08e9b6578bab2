/*
 * Checks the buy tab's brand list inside the main activity against the stub server's seed brands.
 * The list holds one row of hot brands, followed by one row per brand, and a brand row opens
 * search results for that brand. The letter index bar scrolls its first brand to the top, both
 * before and after the reload that logging in causes. When the activity is recreated, the replaced
 * tab must unregister from the event bus.
 */
package com.calvevex.swisstime_android.modules.search.ui;

import static com.calvevex.swisstime_android.AppTestSupport.click;
import static com.calvevex.swisstime_android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvevex.swisstime_android.AppTestSupport;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.login.ui.LoginActivity;
import com.calvevex.swisstime_android.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * One server per test instance, stopped after each test.
     */
    private final ApiServer server = AppTestSupport.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    /** The buy tab's list, once it holds one hot-brand header row and the 13 brands of the seed. */
    private static RecyclerView brands(MainActivity main) {
        main.findViewById(R.id.main_tab_buy).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        RecyclerView list = main.findViewById(R.id.country_list);
        waitFor("the brands", () -> list.getAdapter().getItemCount() == 14);
        return list;
    }

    @Test
    public void theBuyTabListsHotAndAllBrandsAndOpensABrand() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = brands(main);
        // Measuring with both specs unspecified and laying out 4000 pixels tall gives every row a
        // child view for the lookups below.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        // Child 0 is the header, and it holds its own nested list of 7 hot brands.
        RecyclerView hot = list.getChildAt(0).findViewById(R.id.search_brand_list);
        assertEquals(7, hot.getAdapter().getItemCount());

        // Child 1 is the first brand row, which is itself a TextView, with brands in alphabetical
        // order.
        TextView firstBrand = (TextView) list.getChildAt(1);
        assertEquals("Audemars Piguet", firstBrand.getText().toString());
        firstBrand.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), opened.getComponent().getClassName());
        // The brand's id and name travel to the results screen as string extras.
        assertEquals("1", opened.getStringExtra("brand"));
        assertEquals("Audemars Piguet", opened.getStringExtra("brandName"));
    }

    /** A turn of the device makes a new buy tab; the one it replaces leaves the event bus. */
    @Test
    public void theBuyTabThatATurnReplacesLeavesTheEventBus() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        brands(controller.get());
        // The fragment is captured before the recreation, because the tag tab1 then points to its
        // replacement.
        Fragment old = controller.get().getSupportFragmentManager().findFragmentByTag("tab1");
        controller.recreate();
        assertFalse(EventBus.getDefault().isRegistered(old));
    }

    /** Touches the bar at the index'th of its 13 letters; the brand then at the top of the list. */
    private static String touch(MainActivity main, RecyclerView list, int index, String letter) {
        View bar = main.findViewById(R.id.indexBar);
        long now = SystemClock.uptimeMillis();
        float y = bar.getHeight() * (index + 0.5f) / 13;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals(letter, ((TextView) main.findViewById(R.id.tvSideBarHint)).getText().toString());
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        waitFor("the scroll", () -> !list.isLayoutRequested());
        return ((TextView) list.getChildAt(0)).getText().toString();
    }

    /** The same after the reload that logging in makes: still one hot-brand row. */
    @Test
    public void aLetterOnTheIndexBarBringsItsFirstBrandToTheTop() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = brands(main);
        // the bar holds 热 and the 12 letters of the seed's brands; C is the fourth
        assertEquals("Cartier", touch(main, list, 3, "C"));

        // Logs in through the real login screen, reading the SMS code the stub server issued for
        // the phone number.
        main.findViewById(R.id.main_tab_me).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        click(main.findViewById(R.id.me_login_tv));
        LoginActivity login = AppTestSupport.start(shadowOf(main).getNextStartedActivity(), LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_input_phone_et)).setText("13900005555");
        login.findViewById(R.id.login_get_veritycode_tv).performClick();
        waitFor("the SMS code", () -> server.smsCode("13900005555") != null);
        ((EditText) login.findViewById(R.id.login_input_veritycode_et)).setText(server.smsCode("13900005555"));
        login.findViewById(R.id.login_btn_tv).performClick();
        waitFor("the login", login::isFinishing);
        // Logging in reloads the brand list, and the checks below must wait for that request to
        // finish.
        AppTestSupport.waitForRequests();

        main.findViewById(R.id.main_tab_buy).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // Still 14 items after the reload, so the hot-brand header has not been added a second
        // time.
        assertEquals(14, list.getAdapter().getItemCount());
        assertEquals("Cartier", touch(main, list, 3, "C"));
        // Index 7 is O and index 9 is R on the same 13-slot bar.
        assertEquals("Omega", touch(main, list, 7, "O"));
        assertEquals("Rolex", touch(main, list, 9, "R"));
    }
}
