/*
 * Robolectric tests of FindWatchActivity, the form for asking to buy a watch, reached from a tile
 * on the service tab. Each test starts its own stub server and stops it in a finally block. The
 * first test runs the whole path. The tile requires login. Another user stores a request first,
 * which shows that the "mine" list keeps only the current user's. The form checks the brand before
 * the first photo. The stored request then appears on the me tab, on the server, and in the home
 * tab's latest list. The second test recreates the form while the camera is open.
 */
package com.calvevex.swisstime_android.modules.service.ui;

import static com.calvevex.swisstime_android.AppTestSupport.click;
import static com.calvevex.swisstime_android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevex.swisstime_android.AppTestSupport;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.login.ui.LoginActivity;
import com.calvevex.swisstime_android.modules.me.ui.SearchWatchListActivity;
import com.calvevex.swisstime_android.ui.MainActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class FindWatchActivityTest {

    /**
     * The service tab's find-a-watch tile asks for login, then opens the form (brand and first photo
     * required); the request then lists in the me tab's 寻表, mine only, and in the home tab's 最新求购.
     */
    @Test
    public void aRequestFromTheServiceTabListsAsMineAndAsLatest() throws Exception {
        ApiServer server = AppTestSupport.startServer();
        // The finally block stops the server even when an assertion fails partway through.
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View tile = serviceTile(main);
            // Nobody is logged in yet, so the tile starts LoginActivity instead of the form.
            tile.performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

            // The value logIn returns for the other user is passed to call below, so that request
            // is stored as that user's.
            String other = AppTestSupport.logIn(server, RuntimeEnvironment.getApplication(), "13900004444");
            AppTestSupport.call(server, "POST", "watch/buy?brand_name=Omega&contact=B&tel=139", other);
            // This second login is the one the app uses from here on.
            AppTestSupport.logIn(server, "13900006666");
            // The same tile view is tapped again, and now that a user is logged in it opens the
            // form.
            tile.performClick();
            FindWatchActivity form = AppTestSupport.start(shadowOf(main).getNextStartedActivity(), FindWatchActivity.class);
            View submit = form.findViewById(R.id.sell_submit_btn_tv);
            // An empty form complains about the brand first.
            submit.performClick();
            assertEquals(form.getString(R.string.sell_info_brand_emptytip), ShadowToast.getTextOfLatestToast());
            // a brand and series picked from the list, then one typed instead
            AppTestSupport.pickBrand(form, form.findViewById(R.id.base_brand_rl));
            // After a brand is picked, this tip switches the form to typed entry. The typed brand
            // and model then win, as the row text and the empty brand_id below show.
            form.findViewById(R.id.base_brand_noexist_tip).performClick();
            ((EditText) form.findViewById(R.id.base_brand_edit)).setText("Rolex");
            ((EditText) form.findViewById(R.id.base_mode_edit)).setText("116500");
            ((EditText) form.findViewById(R.id.base_price_edit)).setText("100000");
            ((EditText) form.findViewById(R.id.sell_name_edit)).setText("Ada");
            ((EditText) form.findViewById(R.id.sell_phone_edit)).setText("13900006666");
            // With every text field filled but no photo, the remaining complaint is the first
            // photo, so photos are checked after the brand.
            submit.performClick();
            assertEquals(form.getString(R.string.sell_info_first_img), ShadowToast.getTextOfLatestToast());
            RecyclerView slots = form.findViewById(R.id.recyclerView);
            // Only slot 0 is filled, which is enough for the submit to go through.
            AppTestSupport.pickPhoto(form, slots.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_show_iv));
            waitFor("the upload", () -> slots.findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.item_delete_iv).getVisibility() == View.VISIBLE);
            submit.performClick();
            waitFor("the request", () -> ShadowToast.getTextOfLatestToast().startsWith("您的需求已成功提交"));

            // The click helper is used for the tabs, where the main tab switches need more than
            // performClick.
            click(main.findViewById(R.id.main_tab_me));
            click(main.findViewById(R.id.me_search_ll));
            ListView mine = AppTestSupport.start(shadowOf(main).getNextStartedActivity(), SearchWatchListActivity.class).findViewById(R.id.listview);
            waitFor("my requests", () -> mine.getCount() == 1);
            View row = mine.getAdapter().getView(0, null, mine);
            // The brand and model are joined by two spaces in this row.
            assertEquals("Rolex  116500", ((TextView) row.findViewById(R.id.item_goods_brand_tv)).getText().toString());
            assertEquals("100000", ((TextView) row.findViewById(R.id.item_goods_price2_tv)).getText().toString());
            // The stored request has an empty brand_id because the brand was typed rather than
            // picked. This reads the first entry of page 1 of the user's requests.
            assertEquals("", AppTestSupport.call("GET", "user/wantbuy", "p=1").getJSONArray("data").getJSONObject(0).getString("brand_id"));

            // A new main screen makes the home tab load its latest requests again, now including
            // this one.
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The latest list is in the pager's second laid-out child.
            SwipeMenuRecyclerView latest = ((ViewPager) again.findViewById(R.id.data_pager)).getChildAt(1).findViewById(R.id.listview);
            // SwipeMenuRecyclerView wraps its adapter, so the count is read from the original
            // adapter.
            waitFor("the latest requests", () -> latest.getOriginAdapter().getItemCount() == 5);
            TextView title = latest.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_want_title_tv);
            // The new request is first in the list, and its title joins brand and model with no
            // separator.
            assertEquals("Rolex116500", title.getText().toString());
        } finally {
            server.stop();
        }
    }

    /**
     * Switches to the service tab and waits until the top tile has a click listener, which is the
     * sign that the page has loaded. Callers can then tap it at once.
     */
    private static View serviceTile(MainActivity main) {
        click(main.findViewById(R.id.main_tab_service));
        View tile = main.findViewById(R.id.service_top_first_pic_iv);
        waitFor("the service page", tile::hasOnClickListeners);
        return tile;
    }

    /** The system recreates the form while the camera is open: the photo taken still fills its slot. */
    @Test
    public void aPhotoTakenWhileTheFormWasRecreatedFillsItsSlot() throws Exception {
        ApiServer server = AppTestSupport.startServer();
        try {
            // The user logs in before the main screen is built, so the tile opens the form
            // directly.
            AppTestSupport.logIn(server, "13900006666");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            serviceTile(main).performClick();
            // The controller is kept so the same activity can be recreated later.
            ActivityController<FindWatchActivity> controller = Robolectric.buildActivity(FindWatchActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup();
            RecyclerView slots = controller.get().findViewById(R.id.recyclerView);
            // takePhoto returns the camera intent the form started for slot 1, which is needed to
            // deliver the result.
            Intent camera = AppTestSupport.takePhoto(controller.get(), slots.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_show_iv));
            // recreate destroys the form and builds a new instance from its saved state, as the
            // system does while the camera is in front.
            FindWatchActivity form = controller.recreate().get();
            // The camera result comes back with no data, so the new instance has to know the slot
            // and the photo file from its saved state.
            shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
            RecyclerView again = form.findViewById(R.id.recyclerView);
            // The photo is checked on the recreated form's own recycler, in slot 1.
            waitFor("the upload", () -> again.findViewHolderForAdapterPosition(1).itemView
                    .findViewById(R.id.item_delete_iv).getVisibility() == View.VISIBLE);
        } finally {
            server.stop();
        }
    }
}
