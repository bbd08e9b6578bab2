/*
 * Tests the address screens reached from settings: listing a user's addresses, adding one through
 * the region picker with its validation toasts, editing, setting the default and deleting. Results
 * are checked both on screen and against the data the stub server stores. Helpers find the
 * picker's list, type into fields, save after pending main-looper work has run, and tap through
 * real touch events so that a disabled view takes no click.
 */
package com.calvevex.swisstime_android.modules.login.ui;

import static com.calvevex.swisstime_android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.calvevex.swisstime_android.AppTestSupport;
import com.calvevex.swisstime_android.R;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * JUnit creates a new instance of the class for each test, so this field initializer starts
     * one server per test, before any test method runs.
     */
    private final ApiServer server = AppTestSupport.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    /** Picks the given names in turn in the region picker; returns the provinces it offered. */
    private static List<Object> pick(String... names) {
        // Descends from the dialog's content through each group's last child until it reaches a
        // ListView; the list is expected to be the deepest last view.
        View view = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        while (!(view instanceof ListView)) {
            view = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
        }
        ListView regions = (ListView) view;
        List<Object> provinces = new ArrayList<>();
        for (String name : names) {
            List<Object> shown = new ArrayList<>();
            for (int i = 0; i < regions.getAdapter().getCount(); i++) {
                shown.add(regions.getAdapter().getItem(i));
            }
            // Only the first level's items are kept, so the returned list holds the provinces even
            // though the same list later shows cities and districts.
            provinces = provinces.isEmpty() ? shown : provinces;
            // Clicking an item makes the same ListView show the next level, which the next round
            // of the loop then reads.
            regions.performItemClick(null, shown.indexOf(name), 0);
        }
        return provinces;
    }

    private static void type(EditAddressActivity edit, int id, String text) {
        ((EditText) edit.findViewById(id)).setText(text);
    }

    private static void save(EditAddressActivity edit) {
        // Runs main-looper work due within a second before the save tap, so anything the earlier
        // steps posted or delayed has already happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        edit.findViewById(R.id.title_bar_right).performClick();
    }

    /** Taps as a finger does, so a disabled view takes no click. */
    private static void tap(View view) {
        // Both events share the down time, and the up event comes 50 ms later. The 200 ms of
        // idling lets the click that the view posts on release run.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void theOnlyAddressStaysTheDefault() {
        // Logging in through the application context stores the session the activities read. The
        // single address is then created as the default straight through the API.
        String token = AppTestSupport.logIn(server, RuntimeEnvironment.getApplication(), "13900001112");
        AppTestSupport.call(server, "POST", "user/address?receiver=B&address=A&prov=P&receiver_tel=1&is_default=1", token);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_address_rl).performClick();
        CollectAddressManagerActivity list = Robolectric.buildActivity(
                CollectAddressManagerActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView rows = list.findViewById(R.id.collect_add_list);
        waitFor("the list", () -> rows.getAdapter().getCount() == 1);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_address_edit_tv).performClick();
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // A tap on the default row of the only address must not take away its default; the stored
        // record still has is_default 1 afterwards.
        tap(edit.findViewById(R.id.edit_default_rl));
        save(edit);
        waitFor("the edit", edit::isFinishing);
        JsonArray left = AppTestSupport.call(server, "GET", "user/address", token).getAsJsonArray("data");
        assertEquals("1", left.get(0).getAsJsonObject().get("is_default").getAsString());
    }

    @Test
    public void addsEditsSetsTheDefaultAndDeletesAddresses() throws Exception {
        String token = AppTestSupport.logIn(server, RuntimeEnvironment.getApplication(), "13900001111");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_address_rl).performClick();
        ActivityController<CollectAddressManagerActivity> list = Robolectric.buildActivity(
                CollectAddressManagerActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        ListView rows = list.get().findViewById(R.id.collect_add_list);

        list.get().findViewById(R.id.collect_add_rl).performClick();
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        save(edit);
        // An empty form is refused on the missing name first. With name, street and phone filled
        // in, the next save stops at the missing region.
        assertEquals("收货人姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edit_input_name_et, "张三");
        type(edit, R.id.edit_input_address_et, "科技园1号");
        type(edit, R.id.edit_input_phone_et, "13800000000");
        save(edit);
        assertEquals("省、市、区不能为空", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.input_aera_rl).performClick();
        List<Object> provinces = pick("广东", "深圳市", "南山区");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The picker's province list starts with 北京 and leaves out the four listed regions.
        assertEquals("北京", provinces.get(0));
        for (String left : new String[]{"台湾", "香港", "澳门", "钓鱼岛"}) {
            assertFalse(provinces.contains(left));
        }
        save(edit);
        waitFor("the new address", edit::isFinishing);

        // A second address is added as default through the API.
        AppTestSupport.call(server, "POST", "user/address?receiver=B&address=A&receiver_tel=1&is_default=1", token);
        // Pausing and resuming the list makes it load again, which is what the wait for two rows
        // relies on.
        list.pause().resume();
        waitFor("the list", () -> rows.getAdapter().getCount() == 2);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_address_edit_tv).performClick();
        edit = Robolectric.buildActivity(EditAddressActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        type(edit, R.id.edit_input_name_et, "李四");
        save(edit);
        waitFor("the edit", edit::isFinishing);
        // Tapping row 0's default label makes that address the default; the wait rebuilds row 0
        // until it shows the default text.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_address_default_tv).performClick();
        waitFor("the new default", () -> "默认地址".equals(((android.widget.TextView) rows.getAdapter()
                .getView(0, null, rows).findViewById(R.id.item_address_default_tv)).getText().toString()));

        // Deleting row 1 shows a confirmation dialog whose positive button must be pressed for the
        // deletion to go through.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.item_address_delete_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the deletion", () -> rows.getAdapter().getCount() == 1);
        // The remaining record is the edited one. Its region is stored as the three picked names
        // joined together, and it is the default.
        JsonArray left = AppTestSupport.call(server, "GET", "user/address", token).getAsJsonArray("data");
        assertEquals(1, left.size());
        assertEquals("李四", left.get(0).getAsJsonObject().get("receiver").getAsString());
        assertEquals("广东深圳市南山区", left.get(0).getAsJsonObject().get("prov").getAsString());
        assertEquals("1", left.get(0).getAsJsonObject().get("is_default").getAsString());
    }
}
