/*
 * Exercises the new home screen of the main activity against the stub API server. It covers the
 * feed's banner, hot watches, sales figure, news and brand grid; pull-to-refresh; the three paged
 * lists and their end-of-list footer; the want-to-buy detail with its own paged list; a link to a
 * web page; and an activity's goods. Helpers count the items of any list, wait until the feed's
 * first link text shows the feed has been bound, and bind and tap a list item outside layout to
 * capture the intent it starts. Most assertions rest on the fixed sizes of the stub server's
 * answers.
 */
package com.calvevex.swisstime_android.modules.home.ui;

import static com.calvevex.swisstime_android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calvevex.swisstime_android.AppTestSupport;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.home.bean.ActivityInfoBean;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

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

    /**
     * Handles both kinds of list in the layout. A RecyclerView reports getItemCount; any other
     * view is cast to AdapterView and reports getCount, so the id of a view of another type throws
     * ClassCastException.
     */
    private int count(int id) {
        View view = activity.findViewById(id);
        return view instanceof RecyclerView ? ((RecyclerView) view).getAdapter().getItemCount()
                : ((AdapterView<?>) view).getAdapter().getCount();
    }

    /**
     * The first link only reads Buy once the feed answer has been bound, so it serves as the
     * signal that the feed has loaded.
     */
    private void waitForFeed() {
        TextView link = activity.findViewById(R.id.main_link1_tv);
        waitFor("the home feed", () -> "Buy".equals(link.getText().toString()));
    }

    /** Binds the item at position as the list does, and taps view id of it. */
    private Intent tap(RecyclerView list, RecyclerView.Adapter adapter, int position, int id) {
        // The view type is asked for at the given position because an adapter may mix types, as
        // the activity's goods list does with a header at position 0.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.findViewById(id).performClick();
        // The list's context is taken to be the hosting activity, whose shadow records the started
        // intent; the result is null if the tap started nothing.
        return shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
    }

    @Test
    public void showsTheFeedAndPullToRefreshLoadsItAgain() {
        waitForFeed();
        assertEquals(3, ((ViewPager) ((ViewGroup) activity.findViewById(R.id.home_head_banner_view)).getChildAt(0))
                .getAdapter().getCount());
        assertEquals(6, count(R.id.hot_pager));
        // a hot watch's earlier price is struck through and keeps its smooth edges
        RecyclerView hot = activity.findViewById(R.id.hot_pager);
        RecyclerView.ViewHolder cell = hot.getAdapter().createViewHolder(hot, hot.getAdapter().getItemViewType(0));
        hot.getAdapter().bindViewHolder(cell, 0);
        int flags = ((TextView) cell.itemView.findViewById(R.id.hot_price_cn_tv)).getPaintFlags();
        // Only these two flags are masked out, so any other paint flags the cell sets do not
        // affect the check.
        assertEquals(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG, flags & (Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG));
        assertEquals("1286", ((TextView) activity.findViewById(R.id.middle_sell_num_tv)).getText().toString());
        assertEquals(3, count(R.id.middle_info_list));
        assertEquals(8, count(R.id.buy_gridView));

        ((TextView) activity.findViewById(R.id.main_link1_tv)).setText("");
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoRefresh();
        // The first link was cleared just before the refresh, so this wait can only pass once the
        // refresh's answer rebinds it.
        waitForFeed();
        assertEquals(8, count(R.id.buy_gridView));
        assertEquals(6, count(R.id.hot_pager));

        activity.findViewById(R.id.rl_info_more).performClick();
        assertEquals(InforListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AdapterView<?> brands = activity.findViewById(R.id.buy_gridView);
        // Position 7 is the last of the eight grid cells, and it carries the trailing label
        // instead of a brand. Tapping it switches the main activity to the buy tab rather than
        // starting an activity.
        View more = brands.getAdapter().getView(7, null, brands);
        assertEquals("更多", ((TextView) more.findViewById(R.id.buy_brand_name)).getText().toString());
        more.performClick();
        assertEquals(MainActivity.TAB_BUY, activity.getCurrentTab());
    }

    @Test
    public void itsListsStopAtTheLastPageAndAWantToBuyItemOpensItsDetail() {
        ViewPager pager = activity.findViewById(R.id.data_pager);
        // These are the expected item counts of the pager's three lists, in page order.
        int[] sizes = {8, 3, 3};
        for (int i = 0; i < 3; i++) {
            SwipeMenuRecyclerView list = pager.getChildAt(i).findViewById(R.id.listview);
            int size = sizes[i];
            // size is copied into a local that is effectively final so the lambda can capture it.
            waitFor("list " + i, () -> list.getOriginAdapter().getItemCount() == size);
            // one page only: the end shows at once, no load-more is offered
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // Idling the main looper lets the scroll and the footer update run before the footer
            // is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            View end = list.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.tv_load_more_message);
            assertTrue("list " + i, end.isShown() && "No more data".equals(((TextView) end).getText().toString()));
        }
        // refresh(false) on the first page's fragment asks for a further page. The wait below
        // expects that answer to end the list with the footer message while the eight items are
        // kept.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeReleaseFragment) ((HomeReleaseFragment) f).refresh(false);
        }
        SwipeMenuRecyclerView releases = pager.getChildAt(0).findViewById(R.id.listview);
        // The scroll is repeated inside the poll because the footer view only exists once the list
        // has laid out its last row.
        waitFor("the end of the list (40100)", () -> {
            releases.scrollToPosition(releases.getAdapter().getItemCount() - 1);
            TextView end = releases.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.tv_load_more_message);
            return end != null && "No more data".equals(end.getText().toString());
        });
        assertEquals(8, releases.getOriginAdapter().getItemCount());

        SwipeMenuRecyclerView wants = pager.getChildAt(1).findViewById(R.id.listview);
        // The unwrapped origin adapter is used, so positions are counted from the first data item
        // of the want list.
        Intent open = tap(wants, wants.getOriginAdapter(), 0, R.id.item_contain_rl);
        assertEquals("WB1716000003", open.getStringExtra("bill_sn"));
        WantBuyDetailActivity detail = Robolectric.buildActivity(WantBuyDetailActivity.class, open).setup().get();
        TextView series = detail.findViewById(R.id.want_series_tv);
        RecyclerView others = detail.findViewById(R.id.want_listview);
        waitFor("the request", () -> "OmegaSpeedmaster".equals(series.getText().toString()));
        // One header row plus the two other requests the stub holds.
        waitFor("the other requests", () -> others.getAdapter().getItemCount() == 1 + 2);
    }

    /** Scrolls the list to its end, as a fling does, and lets a started load-more run for a second. */
    private void scrollToEnd(RecyclerView list) {
        // Going to the top and idling first means the jump to the last position is a real scroll,
        // even if the list already sat at its end.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // waitForRequests lets the load-more request that the scroll started finish; the looper is
        // then run for a second to deliver the outcome.
        AppTestSupport.waitForRequests();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aWantToBuyDetailEndsItsLoadMoreOfflineAndOnAFailedRequest() {
        // The logged-in user posts ten extra requests, so the detail's list of other requests has
        // a first page of ten behind its header, with more left to load.
        String token = AppTestSupport.logIn(server, activity, "13900000007");
        for (int i = 0; i < 10; i++) {
            AppTestSupport.call(server, "POST", "watch/buy?brand_id=10&product_num=116500&price_range=1-2&contact=Li&tel=13900000007", token);
        }
        SwipeMenuRecyclerView wants = ((ViewPager) activity.findViewById(R.id.data_pager)).getChildAt(1).findViewById(R.id.listview);
        waitFor("the want list", () -> wants.getOriginAdapter().getItemCount() == 3);
        WantBuyDetailActivity detail = AppTestSupport.start(tap(wants, wants.getOriginAdapter(), 0, R.id.item_contain_rl), WantBuyDetailActivity.class);
        RecyclerView others = detail.findViewById(R.id.want_listview);
        waitFor("page 1 of the other requests", () -> others.getAdapter().getItemCount() == 1 + 10);

        ConnectivityManager connectivity = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see itself as offline. The original network info is
        // kept so it can be restored below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        scrollToEnd(others);
        // Offline, the load-more is refused with the connect-disable toast, and the footer must be
        // put away, which leaves the list with no translation.
        assertEquals(detail.getString(R.string.connect_disable), ShadowToast.getTextOfLatestToast());
        assertEquals("the load-more footer is put away", 0f, others.getTranslationY(), 0f);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back but the server stopped, the load-more request fails, and the
        // footer must be put away again.
        server.stop();
        scrollToEnd(others);
        assertEquals("the load-more footer is put away", 0f, others.getTranslationY(), 0f);
    }

    @Test
    public void aLinkOpensItsPageAndTheHotActivityItsGoods() {
        waitForFeed();
        activity.findViewById(R.id.main_link1_rl).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        AdvertisementActivity ad = Robolectric.buildActivity(AdvertisementActivity.class, page).setup().get();
        WebView web = ad.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/home1-1"));
        // The web view of the linked page must refuse mixed content.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        ad.findViewById(R.id.title_bar_right).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.main_hot_iv).performClick();
        AdvertisementWithWatchesActivity goods = Robolectric.buildActivity(AdvertisementWithWatchesActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView list = goods.findViewById(R.id.theme_listview);
        // A header row plus six goods, so position 1 below is the first good.
        waitFor("the activity's goods", () -> list.getAdapter().getItemCount() == 1 + 6);
        Intent detail = tap(list, list.getAdapter(), 1, R.id.item_content_layout);
        assertEquals("com.calvevex.swisstime_android.modules.watch.ui.CommodityDetailActivity", detail.getComponent().getClassName());
        assertEquals("1019", detail.getStringExtra("gid"));
    }

    @Test
    public void anActivityWithoutGoodsShowsTheEmptyView() {
        // A bean with only the acid 99 is passed in the extra the screen reads. The wait expects
        // the stub's answer for it to leave the empty view showing.
        ActivityInfoBean none = new ActivityInfoBean();
        none.setAcid("99");
        Intent intent = new Intent().putExtra("INTENT_FLAG_OBJ", none);
        AdvertisementWithWatchesActivity goods = Robolectric.buildActivity(AdvertisementWithWatchesActivity.class, intent).setup().get();
        View empty = goods.findViewById(R.id.no_data_lay);
        waitFor("the empty answer (40100)", () -> empty.getVisibility() == View.VISIBLE);
    }
}
