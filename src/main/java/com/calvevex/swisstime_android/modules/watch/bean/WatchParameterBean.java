/*
 * Holds one key and value pair as two strings with plain accessors. ParameterAdapter puts them on
 * the two text views of an item_parameter row, so a null in either leaves that view empty.
 */
package com.calvevex.swisstime_android.modules.watch.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * One extra attribute of a watch (key and value from other_attr).
 */
public class WatchParameterBean extends BaseBean {
    private String petermeterKey;
    private String petermeterValue;

    public String getPetermeterKey() {
        return petermeterKey;
    }

    public void setPetermeterKey(String petermeterKey) {
        this.petermeterKey = petermeterKey;
    }

    public String getPetermeterValue() {
        return petermeterValue;
    }

    public void setPetermeterValue(String petermeterValue) {
        this.petermeterValue = petermeterValue;
    }
}
