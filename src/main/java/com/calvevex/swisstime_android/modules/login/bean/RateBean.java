/*
 * Holds one currency entry: its display name, its mark, and the numeric rate as a double, the only
 * non-text field among these beans.
 */
package com.calvevex.swisstime_android.modules.login.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * A currency with its rate against the Hong Kong dollar, as cached under SHARE_KEY_RATE_LIST.
 */
public class RateBean extends BaseBean {
    private String name;
    private String mark;
    /**
     * A primitive double, so it reads as 0 when never set.
     */
    private double value;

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

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
