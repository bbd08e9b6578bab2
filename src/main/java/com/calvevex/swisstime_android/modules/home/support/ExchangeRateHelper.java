/*
 * Turns a base price string into a display string using a cached rate, and reads the cached rate
 * and currency objects from BoolPrefs. Both loaders return null when the read throws, so callers
 * must handle null before formatting.
 */
package com.calvevex.swisstime_android.modules.home.support;

import com.calvevex.swisstime_android.modules.login.bean.CurrencyBean;
import com.calvevex.swisstime_android.modules.login.bean.RateBean;
import com.calvevex.swisstime_android.utils.BoolPrefs;

import java.io.IOException;
import java.text.DecimalFormat;

public class ExchangeRateHelper {

    /**
     * 按汇率换算价格，失败时按港币显示原价
     */
    public static String formatPrice(RateBean rateBean, String basePrice) {
        String result = "";
        try {
            // An empty base price returns the empty string without touching rateBean.
            if (!"".equals(basePrice)) {
                // Example: basePrice "100" with getValue() 0.5 gives 50.0, which is formatted as
                // "50.00" and prefixed with getMark() and a space.
                Double price = (Double.parseDouble(basePrice) * rateBean.getValue());
                DecimalFormat format = new DecimalFormat("#0.00");
                String resultPrice = format.format(price);
                result = rateBean.getMark() + " " + resultPrice;
            }
        } catch (Exception e) {
            // Any exception, such as unparsable text or a null rateBean, falls back to the raw
            // text after "HK$ " with no rounding.
            result = "HK$ " + basePrice;
        }

        return result;
    }

    /**
     * 找缓存的汇率基准
     */
    public static CurrencyBean loadCurrency() {
        CurrencyBean currencyBean = null;
        try {
            currencyBean = (CurrencyBean) BoolPrefs.readObject("SHARE_KEY_RATE_CURRENCY");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return currencyBean;
    }

    /**
     * 找缓存的汇率
     */
    public static RateBean loadRate() {
        RateBean rateBean = null;
        try {
            rateBean = (RateBean) BoolPrefs.readObject("SHARE_KEY_RATE");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return rateBean;
    }
}
