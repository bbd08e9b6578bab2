/*
 * Holds, as strings, the fields of one wallet payment request: the transaction and bill ids, the
 * amount and currency, a subject, and the app id, timestamp, nonce and sign that go with them. No
 * field is computed or checked here; each getter returns exactly what was set.
 */
package com.calvevex.swisstime_android.modules.watch.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * The VHKD (IDCW wallet) payment the server prepared, handed to the wallet app.
 */
public class IdcwPayReqParam extends BaseBean {
    private String trans_id;
    private String bill_sn;
    private String amount;
    private String currency;
    private String subject;
    private String app_id;
    private String timestamp;
    private String nonce_str;
    /**
     * sign is stored as received and nothing here recomputes it, so it no longer matches the other
     * fields if any of them is changed after it is set.
     */
    private String sign;

    public String getTrans_id() {
        return trans_id;
    }

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }

    public String getBill_sn() {
        return bill_sn;
    }

    public void setBill_sn(String bill_sn) {
        this.bill_sn = bill_sn;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
