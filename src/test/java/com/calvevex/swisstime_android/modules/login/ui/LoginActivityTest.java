/*
 * Tests SMS-code login against the stub server, which records the code it sends for each phone. A
 * code is requested for a fixed phone, read back from the server and typed in. A correct code must
 * finish the activity, set the login state and the stored uid, post an IntBox of 1 and load the
 * user's info for that phone. A wrong code must show the 40207 error string and leave the user
 * logged out. The test subscribes itself to EventBus between setUp and tearDown to collect the
 * IntBox values that are posted.
 */
package com.calvevex.swisstime_android.modules.login.ui;

import static com.calvevex.swisstime_android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calvevex.swisstime_android.AppTestSupport;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.application.BaseApplication;
import com.calvevex.swisstime_android.bean.Wrappers;
import com.calvevex.swisstime_android.utils.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String PHONE = "13911112222";

    private ApiServer server;
    private LoginActivity activity;
    /**
     * Filled by onIntBox on whatever thread EventBus delivers on, and read by polling with
     * waitFor.
     */
    private final List<Integer> posted = new ArrayList<>();

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Registered after the activity is built, so only events from the test's own steps are
        // collected. It is unregistered in tearDown before the server stops.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onIntBox(Wrappers.IntBox box) {
        posted.add(box.getValue());
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String requestCode() {
        type(R.id.login_input_phone_et, PHONE);
        activity.findViewById(R.id.login_get_veritycode_tv).performClick();
        // The server stores the code when it sends it, so polling it shows when the request
        // arrived. The button being disabled afterwards shows that it locks after a request.
        waitFor("the SMS code", () -> server.smsCode(PHONE) != null);
        assertFalse(activity.findViewById(R.id.login_get_veritycode_tv).isEnabled());
        return server.smsCode(PHONE);
    }

    @Test
    public void logsInWithTheCodeFromTheSms() {
        BaseApplication app = (BaseApplication) activity.getApplication();
        type(R.id.login_input_veritycode_et, requestCode());
        activity.findViewById(R.id.login_btn_tv).performClick();

        waitFor("the login", activity::isFinishing);
        assertTrue(app.getLoginState());
        assertFalse(PreferenceUtil.getString(activity, "SHARE_KEY_UID").isEmpty());
        waitFor("the user info", () -> !posted.isEmpty());
        assertEquals(Integer.valueOf(1), posted.get(0));
        assertEquals(PHONE, app.getUserInfo().getTel());
    }

    @Test
    public void aWrongCodeIsRefused() {
        String code = requestCode();
        // Chooses a code that always differs from the one sent: 000000, or 111111 when 000000 was
        // the code sent.
        type(R.id.login_input_veritycode_et, code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.login_btn_tv).performClick();

        waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().equals(activity.getString(R.string.login_err_40207)));
        assertFalse(activity.isFinishing());
        assertFalse(((BaseApplication) activity.getApplication()).getLoginState());
        assertNull(((BaseApplication) activity.getApplication()).getUserInfo());
    }

    @Test
    public void anEmptyPhoneNumberIsRefusedBeforeAnyRequest() {
        activity.findViewById(R.id.login_get_veritycode_tv).performClick();
        assertEquals(activity.getString(R.string.input_phone_number), ShadowToast.getTextOfLatestToast());
        // The server holds no code for an empty phone, which shows that no request was sent, and
        // the button stays enabled.
        assertNull(server.smsCode(""));
        assertTrue(activity.findViewById(R.id.login_get_veritycode_tv).isEnabled());
    }
}
