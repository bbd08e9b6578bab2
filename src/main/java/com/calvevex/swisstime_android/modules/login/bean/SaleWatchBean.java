/*
 * Describes one listed watch for the user's sale list: the goods id, title, cover picture address,
 * price, listing time and trading stage, all as strings from the server.
 */
package com.calvevex.swisstime_android.modules.login.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * One of the user's listed watches (watchMySaleUrl); exchange_stage 10 on sale, 20 dealing, 30 sold, 40 cancelled.
 */
public class SaleWatchBean extends BaseBean {
    /**
     * gid is the goods id that identifies the listing.
     */
    private String gid;
    private String title;
    private String cover_pic;
    private String price;
    private String create_time;
    /**
     * exchange_stage is a String, so stage codes must be compared as text, for example
     * "30".equals(stage), not as ints.
     */
    private String exchange_stage;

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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getExchange_stage() {
        return exchange_stage;
    }

    public void setExchange_stage(String exchange_stage) {
        this.exchange_stage = exchange_stage;
    }
}
