/*
 * Holds the four strings of sell-guide content: guidance HTML that the quick page loads into its
 * web view, banner, and the two flow images that the free and quick pages show.
 */
package com.calvevex.swisstime_android.modules.sell.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

public class SellNavInfo extends BaseBean {

    private String q_guidance;
    private String banner;
    private String sellflow_1;
    private String sellflow_2;

    public String getQ_guidance() {
        return q_guidance;
    }

    public void setQ_guidance(String q_guidance) {
        this.q_guidance = q_guidance;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getSellflow_1() {
        return sellflow_1;
    }

    public void setSellflow_1(String sellflow_1) {
        this.sellflow_1 = sellflow_1;
    }

    public String getSellflow_2() {
        return sellflow_2;
    }

    public void setSellflow_2(String sellflow_2) {
        this.sellflow_2 = sellflow_2;
    }
}
