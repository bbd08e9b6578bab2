/*
 * Checks the search results screen against the stub server's seed goods. It covers the brand list,
 * the price sort, filters with typed prices, paging 10 at a time, typed-text search, home price
 * tiles, and collecting while logged out and logged in. The filter screen is driven for real, and
 * its result intent is handed back to the results screen as an activity result.
 */
package com.calvevex.swisstime_android.modules.search.ui;

import static com.calvevex.swisstime_android.AppTestSupport.popupView;
import static com.calvevex.swisstime_android.AppTestSupport.start;
import static com.calvevex.swisstime_android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevex.swisstime_android.AppTestSupport;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.home.support.HomeNavigator;
import com.calvevex.swisstime_android.modules.login.ui.LoginActivity;
import com.calvevex.swisstime_android.modules.search.navigation.SearchNavigator;
import com.calvevex.swisstime_android.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    private final ApiServer server = AppTestSupport.startServer();
    /**
     * Field initializers run in order, so the server is already up when this activity is set up.
     * Each test gets its own pair.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    @After
    public void tearDown() {
        server.stop();
    }

    /** The goods grid, laid out once it holds count goods after its header. */
    private static RecyclerView goods(Activity results, int count) {
        RecyclerView grid = results.findViewById(R.id.home_listview);
        waitFor(count + " goods", () -> grid.getAdapter().getItemCount() == count + 1);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        grid.layout(0, 0, 480, 20000);
        return grid;
    }

    /**
     * Position + 1 skips the header, so position 0 is the first good.
     */
    private static String text(RecyclerView grid, int position, int id) {
        return ((TextView) grid.getChildAt(position + 1).findViewById(id)).getText().toString();
    }

    /** Confirms the filter that results opened, with the prices typed, and hands its result back. */
    private static void filter(SearchResultActivity results, String low, String high) {
        Intent request = shadowOf(results).getNextStartedActivity();
        SearchFilterActivity filter = start(request, SearchFilterActivity.class);
        waitFor("the filter choices", () -> filter.<LinearLayout>findViewById(R.id.filter_options_ll).getChildCount() == 12);
        if (low != null) {
            ((EditText) filter.findViewById(R.id.filter_price_low_et)).setText(low);
            ((EditText) filter.findViewById(R.id.filter_price_high_et)).setText(high);
        }
        filter.findViewById(R.id.filter_sure_tv).performClick();
        shadowOf(results).receiveResult(request, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
    }

    @Test
    public void aBrandIsSortedAndAFilterThatMatchesNothingShowsTheEmptyState() {
        // Opening the brand list for brand "10", Rolex, has to show 3 goods and the brand's web
        // header.
        SearchNavigator.openBrandList(R.string.go_back, main, 0, "10", "Rolex");
        SearchResultActivity results = start(shadowOf(main).getNextStartedActivity(), SearchResultActivity.class);
        RecyclerView grid = goods(results, 3);
        assertEquals("共3件商品", ((TextView) results.findViewById(R.id.search_result_title_tv)).getText().toString());
        assertEquals(View.VISIBLE, results.findViewById(R.id.search_webview).getVisibility());

        results.findViewById(R.id.search_sort_ll).performClick();
        ListView sort = popupView(results, R.id.dialog_list);
        // Item 2 is the sort the wait below calls price high to low. Its top good must be a
        // Daytona.
        sort.performItemClick(sort, 2, 2);
        waitFor("price high to low", () -> text(goods(results, 3), 0, R.id.item_commodity_name_tv).contains("Daytona"));

        results.findViewById(R.id.search_filter_ll).performClick();
        // A price range of 1 to 2 matches no good, so only the header is left and the empty state
        // shows.
        filter(results, "1", "2");
        waitFor("the empty state", () -> results.findViewById(R.id.no_data_lay).getVisibility() == View.VISIBLE);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("共0件商品", ((TextView) results.findViewById(R.id.search_result_title_tv)).getText().toString());
    }

    /** Scrolls the grid, at a phone's height, to its end as a user does, once a running refresh has ended. */
    private static void scrollToEnd(RecyclerView grid) {
        // Waits for the requests and lets one second of main-looper time pass, so any running
        // refresh has ended. Otherwise the scroll could not start a load-more. The grid is then
        // held to an 800-pixel-high viewport and scrolled far past its end, as a user's fling
        // would.
        AppTestSupport.waitForRequests();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        grid.scrollBy(0, 100000);
    }

    /** All 21 watches from the buy tab's filter come in pages of 10; a sort starts again at page 1. */
    @Test
    public void aSortAfterTheLastPageLoadsTheNextPagesAgain() {
        main.findViewById(R.id.main_tab_buy).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.fragment_title_left_iv).performClick();
        SearchResultActivity results = start(shadowOf(main).getNextStartedActivity(), SearchResultActivity.class);
        // The filter is confirmed without typed prices, and that yields all 21 goods.
        filter(results, null, null);
        // Each scroll to the end loads the next page of 10: 10, then 20, then the last single good
        // for 21.
        scrollToEnd(goods(results, 10));
        scrollToEnd(goods(results, 20));
        RecyclerView grid = goods(results, 21);

        results.findViewById(R.id.search_sort_ll).performClick();
        ListView sort = popupView(results, R.id.dialog_list);
        // A new sort drops the pages already loaded and starts again with the first 10. One more
        // scroll reaches 20.
        sort.performItemClick(sort, 2, 2);
        waitFor("the first page again", () -> grid.getAdapter().getItemCount() == 10 + 1);
        scrollToEnd(grid);
        goods(results, 20);
    }

    @Test
    public void typedTextAndHomePriceTilesFindTheirWatches() {
        SearchNavigator.openSearch(R.string.go_back, main);
        SearchInputActivity search = start(shadowOf(main).getNextStartedActivity(), SearchInputActivity.class);
        ((EditText) search.findViewById(R.id.search_input_et)).setText("omega");
        // Searching for the typed text omega has to find 3 goods.
        search.findViewById(R.id.search_btn_tv).performClick();
        goods(start(shadowOf(search).getNextStartedActivity(), SearchResultActivity.class), 3);

        HomeNavigator.openSearchResult(R.string.go_back, main, 2, 50000, 60000);
        SearchResultActivity results = start(shadowOf(main).getNextStartedActivity(), SearchResultActivity.class);
        // The tile's results only load once the filter is confirmed without typed prices.
        filter(results, null, null);
        RecyclerView grid = goods(results, 3);
        // newest first: IWC Portugieser (52000), Cartier Tank (58000), Cartier Santos (52000)
        assertEquals("IWC Cartier Cartier", text(grid, 0, R.id.item_commodity_brand_tv) + " "
                + text(grid, 1, R.id.item_commodity_brand_tv) + " " + text(grid, 2, R.id.item_commodity_brand_tv));
    }

    @Test
    public void collectingAsksForLoginUntilLoggedIn() throws Exception {
        SearchNavigator.openBrandList(R.string.go_back, main, 0, "9", "Patek Philippe");
        SearchResultActivity results = start(shadowOf(main).getNextStartedActivity(), SearchResultActivity.class);
        // Collecting while logged out shows a dialog, and its positive button has to open login.
        goods(results, 2).getChildAt(1).findViewById(R.id.item_collect_iv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());

        // After logging in, the same results screen collects the good, marks its icon selected,
        // and the server counts one collected item.
        AppTestSupport.logIn(server, "13800000001");
        View collect = goods(results, 2).getChildAt(1).findViewById(R.id.item_collect_iv);
        collect.performClick();
        waitFor("the collection", () -> goods(results, 2).getChildAt(1).findViewById(R.id.item_collect_iv).isSelected());
        assertEquals(1, AppTestSupport.call("GET", "user/collection", "p=1").getJSONObject("page").getInt("total_count"));
    }
}
