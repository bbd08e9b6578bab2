/*
 * Checks the Me tab inside the main activity against a stub server. Logged in, it shows the
 * server's user and the app version, and each entry opens its own screen. A settings result
 * flagged exit logs the user out. Logged out, or with a stored user id the server no longer knows,
 * any entry leads to the login screen. Answers that arrive after the activity is destroyed must
 * not break anything.
 */
package com.calvevex.swisstime_android.modules.me.ui;

import static com.calvevex.swisstime_android.AppTestSupport.click;
import static com.calvevex.swisstime_android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calvevex.swisstime_android.AppTestSupport;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.application.BaseApplication;
import com.calvevex.swisstime_android.modules.login.ui.LoginActivity;
import com.calvevex.swisstime_android.modules.login.ui.MySaleRecordActivity;
import com.calvevex.swisstime_android.modules.login.ui.SettingActivity;
import com.calvevex.swisstime_android.modules.login.ui.WishListActivity;
import com.calvevex.swisstime_android.modules.watch.ui.MyOrderActivity;
import com.calvevex.swisstime_android.ui.MainActivity;
import com.calvevex.swisstime_android.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    /**
     * Started in setUp rather than at declaration, and stopped in tearDown, so each test gets its
     * own server.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Running the pending transactions right after the tab click adds the fragment at once.
     * Without that step the lookup by tag "tab4" would still return null.
     */
    private MeFragment openMeTab(MainActivity main) {
        main.findViewById(R.id.main_tab_me).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        return (MeFragment) main.getSupportFragmentManager().findFragmentByTag("tab4");
    }

    /** Logged in: the user from the server, the version; settings' logout shows the logged-out tab. */
    @Test
    public void showsTheUserAndLogsOutFromSettings() {
        String token = AppTestSupport.logIn(server, RuntimeEnvironment.getApplication(), "13900007777");
        AppTestSupport.call(server, "PUT", "user/info?username=Ada", token);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MeFragment me = openMeTab(main);
        // The name arrives from the server after the tab opens, so the test waits for it.
        waitFor("the user", () -> "Ada".equals(me.meNameTv.getText().toString()));
        assertEquals("SWISSTIME " + main.getVersionName(main), me.meVersionTv.getText().toString());
        assertEquals(View.VISIBLE, me.meSettingTv.getVisibility());

        // The two arrays are parallel: entry i has to start screens[i], and both must keep the
        // same order and length.
        View[] entries = {me.meWishLl, me.meSellLl, me.meEvaluationLl, me.meBuyLl};
        Class<?>[] screens = {WishListActivity.class, MySaleRecordActivity.class, EvaWatchActivity.class, MyOrderActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(entries[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Settings is started for a result, and that result is fed back to the activity as if exit
        // had been chosen there.
        click(me.meSettingTv);
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, new Intent().putExtra("exit", true));
        // After the exit result, the tab switches to its logged-out look and the application's
        // login state is cleared.
        assertEquals(View.VISIBLE, me.meLoginTv.getVisibility());
        assertFalse(((BaseApplication) main.getApplication()).getLoginState());
    }

    /** Logged out, an entry asks for login; an unknown token (40211) clears the session and asks too. */
    @Test
    public void asksForLoginWhenLoggedOutOrWhenTheSessionExpired() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MeFragment me = openMeTab(main);
        assertEquals(View.VISIBLE, me.meLoginTv.getVisibility());
        // While logged out, the buy entry has to open login instead of orders.
        click(me.meBuyLl);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AppTestSupport.logIn(server, "13900008888");
        // The stored uid is replaced with one the server does not know. A new main activity then
        // sends that unknown id, which per the docstring draws a 40211 answer.
        PreferenceUtil.putString(main, "SHARE_KEY_UID", "expired");
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        openMeTab(again.get());
        // Peeking leaves the intent queued, so the condition can be polled again until the login
        // screen appears.
        waitFor("the login screen", () -> {
            Intent next = shadowOf(again.get()).peekNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The same application object backs both activities, so its login state shows the session
        // was cleared.
        assertFalse(((BaseApplication) main.getApplication()).getLoginState());
    }

    /** The app is left before the tab's user and banner have answered. */
    @Test
    public void answersThatComeAfterTheAppWasLeftAreDropped() throws Exception {
        AppTestSupport.logIn(server, "13900006666");
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        openMeTab(app.get());
        // The pause gives the background replies time to arrive while their main-thread callbacks
        // are still queued.
        Thread.sleep(1000); // the answers have come and wait for the main thread
        // Destroying the activity before those callbacks run is the case under test. The test
        // passes if waiting for the requests raises nothing.
        app.pause().stop().destroy();
        AppTestSupport.waitForRequests();
    }
}
