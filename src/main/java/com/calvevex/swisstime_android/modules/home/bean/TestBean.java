/*
 * Holds a name and a picture resource id for a demo row; with no setters, both are fixed at
 * construction.
 */
package com.calvevex.swisstime_android.modules.home.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * A row of the demo list: a name and the picture's resource id.
 */
public class TestBean extends BaseBean {
    private String name;
    private int imageRes;

    public TestBean(String name, int imageRes) {
        this.name = name;
        this.imageRes = imageRes;
    }

    public String getName() {
        return name;
    }

    public int getImageRes() {
        return imageRes;
    }
}
