/*
 * A Robolectric test of the service tab against a stub server. Once the tab's page has loaded,
 * each of its four recommended tiles starts a different activity. The first three are VIP, steward
 * and guaranteed sale, and the fourth opens as a link page.
 */
package com.calvevex.swisstime_android.modules.service.ui;

import static com.calvevex.swisstime_android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.calvevex.swisstime_android.AppTestSupport;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.evaluation.ui.WatchSellActivity;
import com.calvevex.swisstime_android.modules.home.ui.AdvertisementActivity;
import com.calvevex.swisstime_android.modules.login.ui.HouseKeeperActivity;
import com.calvevex.swisstime_android.modules.login.ui.VipActivity;
import com.calvevex.swisstime_android.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceFragmentTest {

    /** The service tab loads its page; its tiles route by the url's marker, other links open as pages. */
    @Test
    public void tilesOpenVipStewardGuaranteedSaleOrTheLinkPage() {
        ApiServer server = AppTestSupport.startServer();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.main_tab_service).performClick();
            // The tab switch is applied at once, so the fragment can be found by its tag right
            // away.
            main.getSupportFragmentManager().executePendingTransactions();
            ServiceFragment tab = (ServiceFragment) main.getSupportFragmentManager().findFragmentByTag("tab3");
            // A click listener on the fourth tile is taken as the sign that the page data has
            // arrived.
            waitFor("the service page", () -> tab.serviceRecommendFourIv.hasOnClickListeners());

            // The expected activities line up by index with the tiles in the next array.
            Class<?>[] expected = {VipActivity.class, HouseKeeperActivity.class, WatchSellActivity.class, AdvertisementActivity.class};
            android.view.View[] tiles = {tab.serviceRecommendOneIv, tab.serviceRecommendTwoIv, tab.serviceRecommendThreeIv, tab.serviceRecommendFourIv};
            for (int i = 0; i < tiles.length; i++) {
                tiles[i].performClick();
                // getNextStartedActivity removes the intent it returns, so each check sees only
                // the intent its own tile started.
                assertEquals(expected[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            }
        } finally {
            server.stop();
        }
    }
}
