/*
 * Copies two entries out of a result map once, in the constructor. Both fields are final, and a
 * null map or a missing key leaves the field null.
 */
package com.calvevex.swisstime_android.modules.watch.bean;

import java.util.Map;

/**
 * Alipay's answer to payV2: resultStatus ("9000" = paid), and result.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
