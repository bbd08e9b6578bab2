/*
 * Opens the currency picker from settings for a result, chooses HKD from the list the stub server
 * supplies, and checks that the choice and its rate are stored where the price formatter reads
 * them. The server is started inside the test and stopped in finally, so a failing assertion still
 * stops it. The picker's result is then handed back to settings by hand, and settings must show
 * the chosen code.
 */
package com.calvevex.swisstime_android.modules.login.ui;

import static com.calvevex.swisstime_android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevex.swisstime_android.AppTestSupport;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.home.support.ExchangeRateHelper;
import com.calvevex.swisstime_android.modules.login.bean.CurrencyBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CurrencyActivityTest {

    @Test
    public void theChosenCurrencyAndItsRateAreStoredForThePrices() {
        ApiServer server = AppTestSupport.startServer();
        try {
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            settings.findViewById(R.id.setting_currency_rl).performClick();
            // Settings starts the picker for a result, and this recorded request is reused below
            // to deliver the result back.
            Intent toCurrency = shadowOf(settings).getNextStartedActivityForResult().intent;
            CurrencyActivity dialog = Robolectric.buildActivity(CurrencyActivity.class, toCurrency).setup().get();
            ListView list = dialog.findViewById(R.id.dialog_list);
            waitFor("the currencies", () -> list.getCount() > 1);
            int hkd = 0;
            // HKD must be present in the list, because this search has no upper bound.
            while (!"HKD".equals(((CurrencyBean) list.getItemAtPosition(hkd)).getName())) {
                hkd++;
            }
            // The row view, the position and the id are all passed, as a real tap on the row would
            // pass them.
            list.performItemClick(list.getAdapter().getView(hkd, null, list), hkd, hkd);

            assertTrue(dialog.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
            assertTrue(shadowOf(dialog).getResultIntent().getBooleanExtra("rate_ok", false));
            assertEquals("HKD", ExchangeRateHelper.loadCurrency().getName());
            // The stored rate turns a price of 1000 into 1087.00 with the HKD prefix, which ties
            // the formatter to the chosen currency.
            assertEquals("HK$ 1087.00", ExchangeRateHelper.formatPrice(ExchangeRateHelper.loadRate(), "1000"));
            // Robolectric does not route the result back on its own, so it is delivered to
            // settings together with the original request intent.
            shadowOf(settings).receiveResult(toCurrency, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
            assertEquals("HKD", ((TextView) settings.findViewById(R.id.setting_currency_tv)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
