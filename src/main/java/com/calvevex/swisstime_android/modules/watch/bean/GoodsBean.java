/*
 * Carries one watch in a goods list as string fields with plain getters and setters. Prices, flags
 * and stages all stay strings, so any arithmetic or comparison is left to the code that reads
 * them. The boolean showTitle is the only field that is not a string.
 */
package com.calvevex.swisstime_android.modules.watch.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * One watch in a goods list (search results, home lists, wish list, recommendations).
 */
public class GoodsBean extends BaseBean {
    /**
     * gid names the watch; GoodsNavigator sends a gid under the "gid" extra to the detail and
     * submit-order screens.
     */
    private String gid;
    private String title;
    private String brand_name;
    private String cover_pic;
    /**
     * The three prices are kept apart as price, market_price and original_price, all as text. A
     * value such as "12,000" is stored exactly as it came in, and it must be parsed before any
     * numeric comparison.
     */
    private String price;
    private String market_price;
    private String original_price;
    /**
     * is_collection and exchange_stage are flags in string form. This class fixes no set of values
     * for them, so compare them as strings.
     */
    private String is_collection;
    private String exchange_stage;
    private String tag;
    private String username;
    // marks the hot pager's item whose title shows
    private boolean showTitle;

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

    public String getCover_pic() {
        return cover_pic;
    }

    public void setCover_pic(String cover_pic) {
        this.cover_pic = cover_pic;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
}
