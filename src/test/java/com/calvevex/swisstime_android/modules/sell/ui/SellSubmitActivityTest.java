/*
 * Robolectric tests of the sell form (SellSubmitActivity, opened with the int extra type set to 0)
 * and of MySaleRecordActivity, which lists what a user has submitted, all run against a stub API
 * server. setUp starts the server and logs a user in before it builds the form, so every test
 * starts with a logged-in user and an empty form, and tearDown stops the server. The main test
 * taps submit again and again and reads the latest toast after each tap, which shows the order in
 * which the form checks its fields. It then reads the stored sale back from the record screen's
 * tabs. The helpers reach views inside recycler rows and tab fragments, and fake a finger's pull
 * to refresh with dispatched touch events.
 */
package com.calvevex.swisstime_android.modules.sell.ui;

import static com.calvevex.swisstime_android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevex.swisstime_android.AppTestSupport;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.login.ui.MySaleRecordActivity;
import com.calvevex.swisstime_android.modules.me.ui.FastSaleFragment;
import com.calvevex.swisstime_android.modules.me.ui.FreeSaleFragment;
import com.calvevex.swisstime_android.modules.me.ui.SellWatchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SellSubmitActivityTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so no test sees sales stored by another
     * test.
     */
    private ApiServer server;
    /**
     * The activity under test, already past create, start and resume when each test begins.
     */
    private SellSubmitActivity form;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // This runs before the form is built, so the form is created while the user is already
        // logged in.
        AppTestSupport.logIn(server, "13800138000");
        form = Robolectric.buildActivity(SellSubmitActivity.class, new Intent().putExtra("type", 0)).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so this helper
     * only works for slots the RecyclerView has currently bound; other positions throw a
     * NullPointerException.
     */
    private View slot(int position, int id) {
        return ((RecyclerView) form.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Returns the listview of the first attached fragment of the tab's class that already has a
     * view, or null when the pager has not created that tab yet. The callers that call getCount on
     * the result without a null check rely on the tab already existing.
     */
    private static ListView list(MySaleRecordActivity record, Class<?> tab) {
        for (Fragment fragment : record.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.listview);
            }
        }
        return null;
    }

    @Test
    public void sixPhotosAreRequiredThenTheSaleIsStored() throws Exception {
        // With nothing filled in, the first complaint is the front-photo tip, so photos are
        // checked before any text field.
        form.findViewById(R.id.sell_submit_btn_tv).performClick();
        assertEquals(form.getString(R.string.sell_info_positive_img_tip), ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.agree_tip).performClick();
        // A separate agreement activity is set up here only to check that its webview gets
        // content. The next assertion checks that the form started that activity for a result.
        WebView agreement = Robolectric.setupActivity(SellAgreementActivity.class).findViewById(R.id.sell_webview);
        assertEquals(SellAgreementActivity.class.getName(), shadowOf(form).getNextStartedActivityForResult().intent.getComponent().getClassName());
        waitFor("the agreement", () -> shadowOf(agreement).getLastLoadData() != null);

        // Slots 0 to 5 are filled one at a time. The delete icon becoming visible is taken as the
        // sign that a slot's upload has finished, and the next pick waits for it.
        for (int i = 0; i < 6; i++) {
            AppTestSupport.pickPhoto(form, slot(i, R.id.item_show_iv));
            // The lambda below needs a copy of i that cannot change.
            final int position = i;
            waitFor("upload " + i, () -> slot(position, R.id.item_delete_iv).getVisibility() == View.VISIBLE);
        }
        // Once the six photos are in, the next check to fail is the brand.
        form.findViewById(R.id.sell_submit_btn_tv).performClick();
        assertEquals(form.getString(R.string.sell_info_brand_emptytip), ShadowToast.getTextOfLatestToast());

        // pickBrand returns the result Intent it handed to the form. Its brandName and
        // brandSeriesName extras give the expected text on this screen and on the record screen.
        Intent picked = AppTestSupport.pickBrand(form, form.findViewById(R.id.base_brand_rl));
        form.findViewById(R.id.sell_phone_aera_tv).performClick();
        // The area picker's result is delivered by hand with country_code 852. It comes back on
        // the record screen as the "+852 " prefix in front of the logged-in phone number.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("country_id", "7").putExtra("country_code", "852"));
        String brand = picked.getStringExtra("brandName"), name = picked.getStringExtra("brandSeriesName");
        // On the form, brand and series are joined by a hyphen. On the record row they are joined
        // by a space.
        assertEquals(brand + "-" + name, ((TextView) form.findViewById(R.id.base_brand_empty_tip)).getText().toString());

        form.findViewById(R.id.sell_submit_btn_tv).performClick();
        // Once the brand is set, the address is the next required field. The price is filled in at
        // the same time, so the next submit goes through.
        assertEquals(form.getString(R.string.sell_info_address_emptytip), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.sell_address_edit)).setText("Shanghai");
        ((EditText) form.findViewById(R.id.base_price_edit)).setText("88000");
        form.findViewById(R.id.sell_submit_btn_tv).performClick();
        // The submit is asynchronous, so the test waits for the success toast instead of checking
        // right after the click.
        waitFor("the sale", () -> form.getString(R.string.sell_watch_submit_suc).equals(ShadowToast.getTextOfLatestToast()));

        MySaleRecordActivity record = Robolectric.setupActivity(MySaleRecordActivity.class);
        // The test waits for one free sale, the one just submitted, and for two rows on the
        // SellWatchFragment tab.
        waitFor("my sales", () -> list(record, FreeSaleFragment.class).getCount() == 1 && list(record, SellWatchFragment.class).getCount() == 2);
        ListView free = list(record, FreeSaleFragment.class), listed = list(record, SellWatchFragment.class);
        // getView with a null convertView builds a new row from the adapter's data, so the check
        // does not depend on what the list has laid out.
        View sale = free.getAdapter().getView(0, null, free);
        assertEquals(brand + " " + name, ((TextView) sale.findViewById(R.id.item_goods_brand_tv)).getText().toString());
        assertEquals("+852 13800138000", ((TextView) sale.findViewById(R.id.item_goods_phone_tv)).getText().toString());
        // Tapping submit on the first listed watch gives only a toast, and the test checks just
        // that it mentions chat.
        listed.getAdapter().getView(0, null, listed).findViewById(R.id.item_submit_tv).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("chat"));

        // A sale without photos, from elsewhere, lands in the first row on a pull to refresh.
        AppTestSupport.call("POST", "sale/free/add", "brand_name=Other&contact=Ann&tel=1");
        // Moving the main looper's clock forward two seconds runs the delayed work left from the
        // first load before the gesture starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pull(free, 600);
        waitFor("the second sale", () -> free.getCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Here the laid-out child is read, so this checks the refreshed row on screen. The request
        // had no series, so the row shows the brand followed by a single space.
        assertEquals("Other ", ((TextView) free.getChildAt(0).findViewById(R.id.item_goods_brand_tv)).getText().toString());
        // A sale with no photos gets no adapter on its nested photo list.
        assertNull(((RecyclerView) free.getChildAt(0).findViewById(R.id.listview)).getAdapter());
    }

    /**
     * Nothing is submitted in this test, so the free and fast tabs must show their empty view,
     * while the listed tab still fills with its two rows.
     */
    @Test
    public void salesTabsWithNothingSubmittedShowTheEmptyView() {
        MySaleRecordActivity record = Robolectric.setupActivity(MySaleRecordActivity.class);
        for (Class<?> tab : new Class<?>[]{FreeSaleFragment.class, FastSaleFragment.class}) {
            // The empty view is looked up two parents above the listview, inside the layout that
            // holds both of them.
            waitFor("the empty view", () -> ((View) list(record, tab).getParent().getParent())
                    .findViewById(R.id.no_data_lay).getVisibility() == View.VISIBLE);
        }
        waitFor("the listed watches", () -> list(record, SellWatchFragment.class).getCount() == 2);
    }

    /** Pulls the list down by dy pixels as a finger does. */
    private static void pull(ListView list, float dy) {
        // The events go to the list's parent, which sees the gesture before the list does.
        View layout = (View) list.getParent();
        long now = SystemClock.uptimeMillis();
        // The gesture starts at the centre of the parent. This needs a finished layout, because an
        // unmeasured view gives 0 and the touch would start at the corner.
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // There are ten moves 16 ms apart, each one a tenth of dy further down. With dy 600 that
        // is y+60, y+120 and so on up to y+600 at 160 ms.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Runs the work the gesture posted on the main looper, such as starting the refresh.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolled to its end, the list loads the next page, again after a pull to refresh. */
    @Test
    public void freeSalesLoadTheirSecondPageAlsoAfterARefresh() {
        // Eleven sales make one more than the first page holds, which shows as 10 rows and then
        // 11.
        for (int i = 0; i < 11; i++) {
            AppTestSupport.call("POST", "sale/free/add", "brand_name=Brand" + i + "&contact=Ann&tel=1");
        }
        MySaleRecordActivity record = Robolectric.setupActivity(MySaleRecordActivity.class);
        // The null check is needed because the free tab may not exist yet when the wait starts.
        waitFor("page 1", () -> list(record, FreeSaleFragment.class) != null && list(record, FreeSaleFragment.class).getCount() == 10);
        ListView free = list(record, FreeSaleFragment.class);
        // The first round checks paging after the first load. The second round checks that a
        // refresh resets the paging and the list pages again.
        for (int round = 0; round < 2; round++) {
            waitFor("page 2", () -> {
                // Each poll runs the pending work and scrolls to the end again, so the scroll that
                // triggers the load is retried until the second page arrives.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                free.scrollListBy(100000);
                return free.getCount() == 11;
            });
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // A pull only refreshes from the top of the list, so the list scrolls up one screen at
            // a time until it cannot scroll up any more.
            while (free.canScrollVertically(-1)) {
                free.scrollListBy(-free.getHeight());
            }
            pull(free, 600);
            // After the refresh, only the first page is loaded again.
            waitFor("page 1 again", () -> free.getCount() == 10);
        }
    }
}
