/*
 * Holds a currency's name and mark as strings; CurrencyAdapter shows both in one row joined by two
 * spaces, so a field left unset shows as the text null.
 */
package com.calvevex.swisstime_android.modules.login.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * A display currency: its name and price mark.
 */
public class CurrencyBean extends BaseBean {
    private String name;
    private String mark;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
