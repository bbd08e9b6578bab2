/*
 * Holds one entry of a want-to-buy list as fourteen String fields with plain accessors. Values are
 * kept exactly as set with no parsing or validation. Fields that look numeric, such as
 * price_range, product_num and status, stay text, so any caller needing a number or range must
 * convert them itself. Each field is null until set.
 */
package com.calvevex.swisstime_android.modules.home.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * @main: 求购信息列表对象
 */

public class WantTopBean extends BaseBean {

    private String avatar_pic;
    /**
     * HomeNavigator.openWantBuyDetail takes a bill number string and sends it as the "bill_sn"
     * extra, so this field's value fits that call as is.
     */
    private String bill_sn;
    private String brand_name;
    private String brand_series_id;
    private String brand_series_name;
    private String contact;
    private String file_pic;
    /**
     * Stored as one string rather than two bounds, so its format is whatever the setter received.
     */
    private String price_range;
    private String product_num;
    private String remark;
    private String status;
    /**
     * tel and contact are separate strings; neither is checked or formatted here.
     */
    private String tel;
    private String username;
    /**
     * banner is declared last but its accessors come first; declaration order has no effect on
     * behaviour.
     */
    private String banner;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getAvatar_pic() {
        return avatar_pic;
    }

    public void setAvatar_pic(String avatar_pic) {
        this.avatar_pic = avatar_pic;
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

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getFile_pic() {
        return file_pic;
    }

    public void setFile_pic(String file_pic) {
        this.file_pic = file_pic;
    }

    public String getPrice_range() {
        return price_range;
    }

    public void setPrice_range(String price_range) {
        this.price_range = price_range;
    }

    public String getProduct_num() {
        return product_num;
    }

    public void setProduct_num(String product_num) {
        this.product_num = product_num;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
