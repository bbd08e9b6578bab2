/*
 * Runs the settings, steward and VIP screens without a server. It checks that a language choice is
 * shown and stored, and that logout finishes settings with a result flagged "exit". The steward
 * and VIP screens are started the way the app starts them, by taking the intent that the navigator
 * fired from a plain activity.
 */
package com.calvevex.swisstime_android.modules.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.login.navigation.LoginNavigator;
import com.calvevex.swisstime_android.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void keepsTheLanguageAndLogsOutWithExit() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_language_rl).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // Clicking list position 2 picks the third language. Idling the main looper lets the
        // screen apply it before the label and the stored preference are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("English", ((TextView) settings.findViewById(R.id.setting_language_tv)).getText().toString());
        assertEquals("en", PreferenceUtil.getString(settings, "SHARE_KEY_LANGUAGE"));

        // Logout finishes the screen and hands RESULT_OK with exit=true back to the caller; the Me
        // tab reacts to that result.
        settings.findViewById(R.id.setting_logout_tv).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("exit", false));
    }

    @Test
    public void opensTheStewardAndTheVipPages() {
        Activity from = Robolectric.setupActivity(Activity.class);
        // The navigator only starts an intent from the given activity, so that intent is taken
        // from the host's shadow and used to build the real screen.
        LoginNavigator.openHousekeeper(R.string.go_back, from);
        HouseKeeperActivity steward = Robolectric.buildActivity(HouseKeeperActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        steward.findViewById(R.id.house_bigpic_iv).performClick();
        // The large picture opens as a popup window, and the close icon inside its content must
        // dismiss it.
        PopupWindow photo = shadowOf(steward.getApplication()).getLatestPopupWindow();
        assertTrue(photo.isShowing());
        photo.getContentView().findViewById(R.id.pre_close_iv).performClick();
        assertFalse(photo.isShowing());
        steward.findViewById(R.id.sell_btn_tv).performClick();
        // The sell button's toast has to mention swisstime_general.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("swisstime_general"));

        LoginNavigator.openVip(R.string.go_back, from);
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // The VIP screen must take its title from the vip_title resource.
        assertEquals(vip.getString(R.string.vip_title), vip.getTitleText());
    }
}
