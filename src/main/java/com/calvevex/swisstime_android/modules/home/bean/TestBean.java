package com.calvevex.swisstime_android.modules.home.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * A row of the demo list: a name and the picture's resource id.
 */
public class TestBean extends BaseBean {
    private String name;
    private int url;

    public TestBean(String name, int url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public int getUrl() {
        return url;
    }
}
