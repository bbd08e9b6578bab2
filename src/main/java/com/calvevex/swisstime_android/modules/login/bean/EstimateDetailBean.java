/*
 * Holds the appraisal result as strings, exactly as the server sends them: the watch identified by
 * brand, remark and city, three sale price tiers, and the report's low-to-high range with its
 * level. No field is parsed or checked here, so numeric formatting and range checks fall to
 * whoever shows it.
 */
package com.calvevex.swisstime_android.modules.login.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * The result of an appraisal request (watchEstimateInfoUrl): sale prices high, middle and low, the report's price range and condition level 1-3.
 */
public class EstimateDetailBean extends BaseBean {
    private String brand_name;
    private String remark;
    private String city_code;
    /**
     * The sale price fields are the l, m and s tiers; they are independent strings, so nothing
     * here keeps them ordered.
     */
    private String sale_price_l;
    private String sale_price_m;
    private String sale_price_s;
    /**
     * report_price_l and report_price_h bound the report's range; report_level is also kept as
     * text, so a caller comparing levels must parse it first.
     */
    private String report_price_l;
    private String report_price_h;
    private String report_level;

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getSale_price_l() {
        return sale_price_l;
    }

    public void setSale_price_l(String sale_price_l) {
        this.sale_price_l = sale_price_l;
    }

    public String getSale_price_m() {
        return sale_price_m;
    }

    public void setSale_price_m(String sale_price_m) {
        this.sale_price_m = sale_price_m;
    }

    public String getSale_price_s() {
        return sale_price_s;
    }

    public void setSale_price_s(String sale_price_s) {
        this.sale_price_s = sale_price_s;
    }

    public String getReport_price_l() {
        return report_price_l;
    }

    public void setReport_price_l(String report_price_l) {
        this.report_price_l = report_price_l;
    }

    public String getReport_price_h() {
        return report_price_h;
    }

    public void setReport_price_h(String report_price_h) {
        this.report_price_h = report_price_h;
    }

    public String getReport_level() {
        return report_level;
    }

    public void setReport_level(String report_level) {
        this.report_level = report_level;
    }
}
