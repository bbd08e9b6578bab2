package com.calvevex.swisstime_android.modules.login.ui;

import static com.calvevex.swisstime_android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calvevex.swisstime_android.AppTestSupport;
import com.calvevex.swisstime_android.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    private ApiServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        token = AppTestSupport.logIn(server, RuntimeEnvironment.getApplication(), "13900001111");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private ListView list(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = list(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void pick(ListView regions, String name) {
        ListAdapter names = regions.getAdapter();
        for (int i = 0; i < names.getCount(); i++) {
            if (names.getItem(i).equals(name)) {
                regions.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " is not offered");
    }

    private void save(EditAddressActivity edit) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        edit.findViewById(R.id.title_bar_right).performClick();
    }

    private JsonArray addresses() throws Exception {
        return AppTestSupport.call(server, "GET", "user/address", token).getAsJsonArray("data");
    }

    private View row(ListView rows, int position) {
        return rows.getAdapter().getView(position, null, rows);
    }

    @Test
    public void addsEditsSetsTheDefaultAndDeletesAddresses() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_address_rl).performClick();
        ActivityController<CollectAddressManagerActivity> controller = Robolectric.buildActivity(
                CollectAddressManagerActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        CollectAddressManagerActivity manager = controller.get();
        ListView rows = manager.findViewById(R.id.collect_add_list);

        manager.findViewById(R.id.collect_add_rl).performClick();
        EditAddressActivity edit = next(manager, EditAddressActivity.class);
        save(edit);
        assertEquals("收货人姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edit_input_name_et)).setText("张三");
        ((EditText) edit.findViewById(R.id.edit_input_address_et)).setText("科技园1号");
        ((EditText) edit.findViewById(R.id.edit_input_phone_et)).setText("13800000000");
        save(edit);
        assertEquals("省、市、区不能为空", ShadowToast.getTextOfLatestToast());

        edit.findViewById(R.id.input_aera_rl).performClick();
        ListView regions = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        StringBuilder provinces = new StringBuilder();
        for (int i = 0; i < regions.getAdapter().getCount(); i++) {
            provinces.append(regions.getAdapter().getItem(i)).append(' ');
        }
        assertTrue(provinces.toString(), provinces.toString().contains("北京 "));
        for (String left : new String[]{"台湾", "香港", "澳门", "钓鱼岛"}) {
            assertFalse(provinces.toString(), provinces.toString().contains(left));
        }
        pick(regions, "广东");
        pick(regions, "深圳市");
        pick(regions, "南山区");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        save(edit);
        waitFor("the new address", edit::isFinishing);
        assertEquals("广东深圳市南山区", addresses().get(0).getAsJsonObject().get("prov").getAsString());

        controller.pause().resume();
        waitFor("the list", () -> rows.getAdapter().getCount() == 1);
        row(rows, 0).findViewById(R.id.item_address_edit_tv).performClick();
        edit = next(manager, EditAddressActivity.class);
        assertEquals("张三", ((EditText) edit.findViewById(R.id.edit_input_name_et)).getText().toString());
        ((EditText) edit.findViewById(R.id.edit_input_name_et)).setText("李四");
        save(edit);
        waitFor("the edit", edit::isFinishing);

        manager.findViewById(R.id.collect_add_rl).performClick();
        edit = next(manager, EditAddressActivity.class);
        ((EditText) edit.findViewById(R.id.edit_input_name_et)).setText("王五");
        ((EditText) edit.findViewById(R.id.edit_input_address_et)).setText("中环2号");
        ((EditText) edit.findViewById(R.id.edit_input_phone_et)).setText("13800000001");
        edit.findViewById(R.id.input_aera_rl).performClick();
        regions = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        pick(regions, "北京");
        pick(regions, "北京市");
        pick(regions, "东城区");
        save(edit);
        waitFor("the second address", edit::isFinishing);

        controller.pause().resume();
        waitFor("both addresses", () -> rows.getAdapter().getCount() == 2);
        JsonObject first = addresses().get(0).getAsJsonObject();
        assertEquals("李四", first.get("receiver").getAsString());
        assertEquals("0", first.get("is_default").getAsString());
        row(rows, 0).findViewById(R.id.item_address_default_tv).performClick();
        waitFor("the new default", () -> {
            try {
                return "1".equals(addresses().get(0).getAsJsonObject().get("is_default").getAsString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        row(rows, 1).findViewById(R.id.item_address_delete_tv).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the deletion", () -> rows.getAdapter().getCount() == 1);
        assertEquals(1, addresses().size());
        assertEquals("李四", addresses().get(0).getAsJsonObject().get("receiver").getAsString());
    }
}
