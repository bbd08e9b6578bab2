/*
 * Holds, as strings, the fields of one PayPal payment: a name, the amount and currency code, the
 * custom and invoice values, and the business account. Nothing is computed; each getter returns
 * what was set.
 */
package com.calvevex.swisstime_android.modules.watch.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * The PayPal payment the server prepared.
 */
public class PayPalBean extends BaseBean {
    private String sw_name;
    /**
     * amount and currency_code belong together. amount is text, so its decimal form is kept
     * exactly as set.
     */
    private String amount;
    private String currency_code;
    private String custom;
    private String invoice;
    private String business;

    public String getSw_name() {
        return sw_name;
    }

    public void setSw_name(String sw_name) {
        this.sw_name = sw_name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }
}
