/*
 * Holds the detail of one watch as strings with plain accessors: its identity and seller, its
 * prices, make and case attributes, its pictures, two flags, long text sections, the extra
 * attributes packed in other_attr, and a share link. No field is derived from another and nothing
 * is parsed here. Callers therefore split other_attr and convert any price text to numbers
 * themselves.
 */
package com.calvevex.swisstime_android.modules.watch.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * One watch as watchInfoUrl returns it.
 */
public class WatchDetailBean extends BaseBean {
    private String gid;
    private String title;
    private String brand_name;
    private String fineness_name;
    private String username;
    /**
     * price_int is separate from original_price and market_price, and like them it is text.
     * Nothing ties the three together, so each screen shows whichever one it reads.
     */
    private String price_int;
    private String original_price;
    private String market_price;
    private String country_name;
    /**
     * country_flag is stored as a string beside country_name; this class does not fix whether it
     * holds a picture address or text.
     */
    private String country_flag;
    private String shape_name;
    private String cover_material_name;
    private String function_name;
    /**
     * diameter has no unit in its type; any unit is part of the text itself.
     */
    private String diameter;
    /**
     * There are two picture fields, file_pic and cover_pic, both strings; this class does not say
     * which one a screen loads.
     */
    private String file_pic;
    private String cover_pic;
    /**
     * This is the same flag pair as in GoodsBean: is_collection and exchange_stage, stored as
     * strings and compared as text.
     */
    private String is_collection;
    private String exchange_stage;
    /**
     * promise, details and maintenance_method are long text sections kept exactly as set,
     * including any markup they contain.
     */
    private String promise;
    private String details;
    private String maintenance_method;
    /**
     * other_attr packs the extra attributes into one string. WatchParameterBean holds them after
     * they have been split into key and value pairs outside this class.
     */
    private String other_attr;
    /**
     * share_url is stored untouched; it is null until it is set.
     */
    private String share_url;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getFineness_name() {
        return fineness_name;
    }

    public void setFineness_name(String fineness_name) {
        this.fineness_name = fineness_name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPrice_int() {
        return price_int;
    }

    public void setPrice_int(String price_int) {
        this.price_int = price_int;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getCountry_flag() {
        return country_flag;
    }

    public void setCountry_flag(String country_flag) {
        this.country_flag = country_flag;
    }

    public String getShape_name() {
        return shape_name;
    }

    public void setShape_name(String shape_name) {
        this.shape_name = shape_name;
    }

    public String getCover_material_name() {
        return cover_material_name;
    }

    public void setCover_material_name(String cover_material_name) {
        this.cover_material_name = cover_material_name;
    }

    public String getFunction_name() {
        return function_name;
    }

    public void setFunction_name(String function_name) {
        this.function_name = function_name;
    }

    public String getDiameter() {
        return diameter;
    }

    public void setDiameter(String diameter) {
        this.diameter = diameter;
    }

    public String getFile_pic() {
        return file_pic;
    }

    public void setFile_pic(String file_pic) {
        this.file_pic = file_pic;
    }

    public String getCover_pic() {
        return cover_pic;
    }

    public void setCover_pic(String cover_pic) {
        this.cover_pic = cover_pic;
    }

    public String getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(String is_collection) {
        this.is_collection = is_collection;
    }

    public String getExchange_stage() {
        return exchange_stage;
    }

    public void setExchange_stage(String exchange_stage) {
        this.exchange_stage = exchange_stage;
    }

    public String getPromise() {
        return promise;
    }

    public void setPromise(String promise) {
        this.promise = promise;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getMaintenance_method() {
        return maintenance_method;
    }

    public void setMaintenance_method(String maintenance_method) {
        this.maintenance_method = maintenance_method;
    }

    public String getOther_attr() {
        return other_attr;
    }

    public void setOther_attr(String other_attr) {
        this.other_attr = other_attr;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
