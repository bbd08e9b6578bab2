/*
 * Describes one activity: its id, title, link, cover picture and tag, plus the goods attached to
 * it. It adds no logic, and every field is null until set.
 */
package com.calvevex.swisstime_android.modules.home.bean;

import com.calvevex.swisstime_android.modules.watch.bean.GoodsBean;
import java.util.List;
import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * The home page's hot activity with its goods (HOME_ALL top_goods).
 */
public class ActivityInfoBean extends BaseBean {
    private String acid;
    private String title;
    private String url;
    private String cover_pic;
    private String tag;
    /**
     * The list is stored and returned as the same reference, so changing the list passed to
     * setGoods_data, or the one getGoods_data returns, changes what this bean holds.
     */
    private List<GoodsBean> goods_data;

    public String getAcid() {
        return acid;
    }

    public void setAcid(String acid) {
        this.acid = acid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover_pic() {
        return cover_pic;
    }

    public void setCover_pic(String cover_pic) {
        this.cover_pic = cover_pic;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<GoodsBean> getGoods_data() {
        return goods_data;
    }

    public void setGoods_data(List<GoodsBean> goods_data) {
        this.goods_data = goods_data;
    }
}
