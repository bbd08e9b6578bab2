/*
 * A plain data holder for one entry of the user's appraisal list. Every field is kept as the
 * server's text, including the status and the creation time, so callers compare or format them
 * themselves.
 */
package com.calvevex.swisstime_android.modules.login.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * One of the user's appraisal requests (watchEstimateAltUrl); status 0 being appraised, 1 appraised.
 */
public class EstimateBean extends BaseBean {
    /**
     * bill_sn is the key that LoginNavigator.startEstimateDetail takes as billSn to open the
     * result of one request.
     */
    private String bill_sn;
    private String brand_name;
    private String remark;
    private String city_code;
    private String create_time;
    private String status;

    public String getBill_sn() {
        return bill_sn;
    }

    public void setBill_sn(String bill_sn) {
        this.bill_sn = bill_sn;
    }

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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
