/*
 * Robolectric tests of CommodityDetailActivity against a stub server, opened through
 * GoodsNavigator with a goods id. The first test checks the formatted fields, the parameter list
 * and the recommendations. It then checks that collecting and buying lead to login until a user
 * logs in, after which collecting is stored on the server and buying starts SubmitOrderActivity
 * with the same id. The second test checks that a sold watch hides its buy button and price.
 */
package com.calvevex.swisstime_android.modules.watch.ui;

import static com.calvevex.swisstime_android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevex.swisstime_android.AppTestSupport;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.login.ui.LoginActivity;
import com.calvevex.swisstime_android.modules.watch.navigation.GoodsNavigator;
import com.calvevex.swisstime_android.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CommodityDetailActivityTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own server and main
     * screen. The server field comes first so it is running before the main screen is built.
     */
    private final ApiServer server = AppTestSupport.startServer();
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starts the detail screen through the navigator as the app does, builds it from the recorded
     * intent, and waits until the name is filled in. A non-empty name means the watch data has
     * loaded.
     */
    private CommodityDetailActivity open(String gid) {
        GoodsNavigator.openGoodsDetail(R.string.go_back, main, gid, "");
        CommodityDetailActivity detail = Robolectric.buildActivity(CommodityDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor("the watch", () -> ((TextView) detail.findViewById(R.id.commodity_name_tv)).length() > 0);
        return detail;
    }

    private static String text(CommodityDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Removes the next started intent and returns its class name and gid extra joined by a space.
     * A missing gid comes out as "null", which is what the login checks expect.
     */
    private static String started(CommodityDetailActivity detail) {
        Intent intent = shadowOf(detail).getNextStartedActivity();
        return intent.getComponent().getClassName() + " " + intent.getStringExtra("gid");
    }

    @Test
    public void showsTheWatchAndCollectsAndBuysOnlyWhenLoggedIn() throws Exception {
        CommodityDetailActivity detail = open("1001");
        assertEquals("Rolex Submariner Date 126610LN", text(detail, R.id.commodity_name_tv));
        // Prices are shown with a currency sign and thousands separators, and the counter price
        // has its own label in front.
        assertEquals("￥105,000", text(detail, R.id.commodity_price_tv));
        assertEquals("￥98,000", text(detail, R.id.commotidy_old_price_tv));
        assertEquals("专柜价: ￥76,800", text(detail, R.id.commodity_price_cn_tv));
        assertEquals("Round", text(detail, R.id.commodity_shape_tv));
        assertEquals(3, ((ListView) detail.findViewById(R.id.other_parameter_lv)).getAdapter().getCount());
        RecyclerView recommended = detail.findViewById(R.id.recommend_watch_list);
        waitFor("the recommendations", () -> recommended.getAdapter().getItemCount() == 10);
        // This icon opens a dialog. The service row tapped next is only clicked and has no check.
        detail.findViewById(R.id.fragment_right2_iv).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        detail.findViewById(R.id.commodity_service_ll).performClick();

        detail.findViewById(R.id.fragment_right1_iv).performClick();
        // Without a login, both collect and buy start LoginActivity, with no gid.
        assertEquals(LoginActivity.class.getName() + " null", started(detail));
        detail.findViewById(R.id.commodity_submit_tv).performClick();
        assertEquals(LoginActivity.class.getName() + " null", started(detail));

        // The user logs in while the detail screen stays open, so the same buttons now act.
        AppTestSupport.logIn(server, "13800000002");
        detail.findViewById(R.id.fragment_right1_iv).performClick();
        // The collection is checked on the server, on page 1 of the user's collection.
        waitFor("the collection", () -> AppTestSupport.call("GET", "user/collection", "p=1").optJSONArray("data").length() == 1);
        detail.findViewById(R.id.commodity_submit_tv).performClick();
        assertEquals(SubmitOrderActivity.class.getName() + " 1001", started(detail));
    }

    @Test
    public void aSoldWatchCannotBeBought() {
        // Goods 1007 is a sold watch, so the buy button and price are hidden and the sold label is
        // shown.
        CommodityDetailActivity detail = open("1007");
        assertEquals(View.GONE, detail.findViewById(R.id.commodity_submit_tv).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.commodity_sold_tv).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.commodity_price_tv).getVisibility());
    }
}
