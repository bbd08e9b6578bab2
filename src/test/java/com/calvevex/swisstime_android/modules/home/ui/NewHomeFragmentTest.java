package com.calvevex.swisstime_android.modules.home.ui;

import static com.calvevex.swisstime_android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevex.swisstime_android.AppTestSupport;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.home.ui.child.HomeReleaseFragment;
import com.calvevex.swisstime_android.ui.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class NewHomeFragmentTest {

    private ApiServer server;
    private MainActivity activity;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int count(int id) {
        View view = activity.findViewById(id);
        return view instanceof ViewPager ? ((ViewPager) view).getAdapter().getCount()
                : view instanceof RecyclerView ? ((RecyclerView) view).getAdapter().getItemCount()
                : ((android.widget.AdapterView<?>) view).getAdapter().getCount();
    }

    private void waitForFeed() {
        TextView link = activity.findViewById(R.id.main_link1_tv);
        waitFor("the home feed", () -> "Buy".equals(link.getText().toString()));
    }

    @Test
    public void showsTheFeedAndPullToRefreshLoadsItAgain() {
        waitForFeed();
        assertEquals(3, ((ViewPager) ((ViewGroup) activity.findViewById(R.id.home_head_banner_view)).getChildAt(0))
                .getAdapter().getCount());
        assertEquals(6, count(R.id.hot_pager));
        assertEquals("1286", ((TextView) activity.findViewById(R.id.middle_sell_num_tv)).getText().toString());
        assertEquals(3, count(R.id.middle_info_list));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_info_more).getVisibility());
        assertEquals(8, count(R.id.buy_gridView));

        ((TextView) activity.findViewById(R.id.main_link1_tv)).setText("");
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).r();
        waitForFeed();
        assertEquals(8, count(R.id.buy_gridView));
        assertEquals(6, count(R.id.hot_pager));

        activity.findViewById(R.id.rl_info_more).performClick();
        assertEquals(InforListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        GridView brands = activity.findViewById(R.id.buy_gridView);
        View more = brands.getAdapter().getView(7, null, brands);
        assertEquals("更多", ((TextView) more.findViewById(R.id.buy_brand_name)).getText().toString());
        more.performClick();
        assertEquals(MainActivity.TAB_BUY, activity.getCurrentTab());
    }

    @Test
    public void itsListsLoadAndLoadMoreStopsAtTheLastPage() {
        ViewPager pager = activity.findViewById(R.id.data_pager);
        int[] sizes = new int[3];
        for (int i = 0; i < 3; i++) {
            SwipeMenuRecyclerView list = pager.getChildAt(i).findViewById(R.id.listview);
            waitFor("list " + i, () -> list.getOriginAdapter().getItemCount() > 0);
            sizes[i] = list.getOriginAdapter().getItemCount();
        }
        assertEquals(8, sizes[0]);
        assertEquals(3, sizes[1]);
        assertEquals(3, sizes[2]);

        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeReleaseFragment) ((HomeReleaseFragment) f).refresh(false);
        }
        SwipeMenuRecyclerView releases = pager.getChildAt(0).findViewById(R.id.listview);
        waitFor("the end of the list", () -> {
            releases.scrollToPosition(releases.getAdapter().getItemCount() - 1);
            TextView end = releases.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.tv_load_more_message);
            return end != null && "No more data".equals(end.getText().toString());
        });
        assertEquals(8, releases.getOriginAdapter().getItemCount());
    }
}
