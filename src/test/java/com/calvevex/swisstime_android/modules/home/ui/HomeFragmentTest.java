/*
 * Drives the featured tab of the main activity under Robolectric against a stub API server that is
 * started before each test and stopped after it. Each test first switches to the featured tab. It
 * then polls with waitFor until the server's answers have filled the tab's banner or theme list.
 * Finally it checks what a tap starts: either the demo screen, or a themed goods page whose own
 * list is also awaited.
 */
package com.calvevex.swisstime_android.modules.home.ui;

import static com.calvevex.swisstime_android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calvevex.swisstime_android.AppTestSupport;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.ui.DemoActivity;
import com.calvevex.swisstime_android.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private ApiServer server;
    private MainActivity activity;
    private View tab;

    @Before
    public void setUp() {
        // The server is started before the activity is built, so requests the activity sends while
        // it is being created find something to answer them.
        server = AppTestSupport.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab's fragment only exists after this click, so the lookup below depends on it. The
        // fragment's tag is "tab" followed by the tab constant.
        AppTestSupport.click(activity.findViewById(R.id.main_tab_featured));
        tab = activity.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_FEATURED).getView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsAdsAndOpensTheDemo() {
        ViewGroup banner = tab.findViewById(R.id.home_head_banner_view);
        // The banner's first child is taken as its ViewPager, and a page count of two means both
        // ads arrived.
        waitFor("the ads", () -> ((android.support.v4.view.ViewPager) banner.getChildAt(0)).getAdapter().getCount() == 2);

        tab.findViewById(R.id.home_test_iv).performClick();
        assertEquals(DemoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aThemePictureOpensTheThemesGoods() {
        ListView themes = tab.findViewById(R.id.home_watch_list);
        // A count of five alone is not enough, because a row must also be laid out before its
        // picture can be tapped below.
        waitFor("the themes and news", () -> themes.getAdapter().getCount() == 5 && themes.getChildCount() > 0);
        AppTestSupport.click(themes.getChildAt(0).findViewById(R.id.theme_pic_iv));
        // start turns the intent recorded by the activity's shadow into a running activity of the
        // given class.
        AdvertisementWithWatchesActivity page = AppTestSupport.start(shadowOf(activity).getNextStartedActivity(), AdvertisementWithWatchesActivity.class);
        RecyclerView goods = page.findViewById(R.id.theme_listview);
        // the web header and the theme's goods
        waitFor("the theme's goods", () -> goods.getAdapter().getItemCount() > 1);
    }
}
