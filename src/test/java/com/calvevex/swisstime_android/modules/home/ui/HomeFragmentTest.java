package com.calvevex.swisstime_android.modules.home.ui;

import static com.calvevex.swisstime_android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calvevex.swisstime_android.AppTestSupport;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.login.ui.LoginActivity;
import com.calvevex.swisstime_android.ui.DemoActivity;
import com.calvevex.swisstime_android.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private ApiServer server;
    private MainActivity activity;
    private View tab;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.selectTab(MainActivity.TAB_FEATURED);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tab = activity.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_FEATURED).getView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The collect icon of the first goods of the first theme, bound as the theme row binds it. */
    private View firstCollectIcon() {
        ListView themes = tab.findViewById(R.id.home_watch_list);
        waitFor("the themes and news", () -> themes.getAdapter().getCount() == 5);
        RecyclerView goods = themes.getAdapter().getView(0, null, themes).findViewById(R.id.recommend_list);
        RecyclerView.ViewHolder holder = goods.getAdapter().createViewHolder(goods, 0);
        goods.getAdapter().bindViewHolder(holder, 0);
        return holder.itemView.findViewById(R.id.item_collect_iv);
    }

    private int collected(String token) {
        return AppTestSupport.call(server, "GET", "user/collection?p=1", token).get("data").getAsJsonArray().size();
    }

    @Test
    public void showsAdsThemesAndNewsAndCollectsForALoggedInUser() {
        ViewGroup banner = tab.findViewById(R.id.home_head_banner_view);
        waitFor("the ads", () -> ((android.support.v4.view.ViewPager) banner.getChildAt(0)).getAdapter().getCount() == 2);
        String token = AppTestSupport.logIn(server, activity, "13900001111");

        firstCollectIcon().performClick();
        waitFor("the collection", () -> collected(token) == 1 && firstCollectIcon().isSelected());
        firstCollectIcon().performClick();
        waitFor("the removal", () -> collected(token) == 0 && !firstCollectIcon().isSelected());

        tab.findViewById(R.id.home_test_iv).performClick();
        assertEquals(DemoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void collectLoggedOutAsksForLogin() {
        firstCollectIcon().performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
