/*
 * Holds one record of the quick-sale list. FastSaleFragment has Gson turn each element of the
 * response's data array into one of these, then passes the list to FreeSaleAdapter through
 * addFreeSales. Every field is a plain value behind a getter and setter, with no logic.
 */
package com.calvevex.swisstime_android.modules.me.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

public class FreeSaleBean extends BaseBean {
    /**
     * Field names follow the JSON keys of the list response because Gson matches keys to field
     * names. Renaming a field stops its key from being read, and a key absent from the JSON leaves
     * its field null.
     */
    private String bill_sn;
    private String brand_name;
    private String brand_series_id;
    private String brand_series_name;
    private String city_code;
    private String contact;
    private String country_id;
    private String create_time;
    private String currency;
    private String dist_code;
    /**
     * Kept as a String like the other numeric-looking values, so nothing here parses it; code that
     * needs arithmetic must convert it first.
     */
    private String expectation_price;
    private String file_pic;
    /**
     * The only boolean field; it is false until setShow runs or the JSON carries a key named
     * isShow.
     */
    private boolean isShow;
    private String product_num;
    private String prov_code;
    private String remark;
    private String report_level;
    private String report_result;
    private String status;
    private String tel;

    /**
     * The getter and setter drop the field's is prefix: isShow() reads it and setShow writes it.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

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

    public String getBrand_series_id() {
        return brand_series_id;
    }

    public void setBrand_series_id(String brand_series_id) {
        this.brand_series_id = brand_series_id;
    }

    public String getBrand_series_name() {
        return brand_series_name;
    }

    public void setBrand_series_name(String brand_series_name) {
        this.brand_series_name = brand_series_name;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDist_code() {
        return dist_code;
    }

    public void setDist_code(String dist_code) {
        this.dist_code = dist_code;
    }

    public String getExpectation_price() {
        return expectation_price;
    }

    public void setExpectation_price(String expectation_price) {
        this.expectation_price = expectation_price;
    }

    public String getFile_pic() {
        return file_pic;
    }

    public void setFile_pic(String file_pic) {
        this.file_pic = file_pic;
    }

    public String getProduct_num() {
        return product_num;
    }

    public void setProduct_num(String product_num) {
        this.product_num = product_num;
    }

    public String getProv_code() {
        return prov_code;
    }

    public void setProv_code(String prov_code) {
        this.prov_code = prov_code;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReport_level() {
        return report_level;
    }

    public void setReport_level(String report_level) {
        this.report_level = report_level;
    }

    public String getReport_result() {
        return report_result;
    }

    public void setReport_result(String report_result) {
        this.report_result = report_result;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
