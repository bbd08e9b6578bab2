/*
 * Holds what a deal row shows: the watch's title and cover, the price, the buyer's name and the
 * order time.
 */
package com.calvevex.swisstime_android.modules.home.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * A deal (a sold order) in the home deal list.
 */
public class HomeDealWatchBean extends BaseBean {
    private String title;
    private String cover_pic;
    /**
     * price and order_time are plain strings, so any currency formatting or date parsing happens
     * in whatever shows them, and a missing value is null, not 0.
     */
    private String price;
    private String buyer_name;
    private String order_time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getBuyer_name() {
        return buyer_name;
    }

    public void setBuyer_name(String buyer_name) {
        this.buyer_name = buyer_name;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }
}
