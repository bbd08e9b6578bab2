/*
 * Holds the grouped data for one home-module load: one ActivityInfoBean under top_goods, a brand
 * list, four banner lists and a news list. Every field is set and read through plain accessors
 * with no checks. A field stays null until its setter runs, and a setter keeps the caller's list
 * reference rather than a copy.
 */
package com.calvevex.swisstime_android.modules.home.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

import java.util.List;

public class HomeAllBean extends BaseBean {

    private ActivityInfoBean top_goods ;
    private List<HomeBrandBean> brand ;
    /**
     * The banner lists are named home_0, home_1, home_3 and home_4 and all hold HomeBannerBean,
     * the type that HomeNavigator.bindBanner accepts.
     */
    private List<HomeBannerBean> home_0 ;
    private List<HomeBannerBean> home_1 ;
    private List<HomeBannerBean> home_3 ;
    private List<HomeBannerBean> home_4 ;
    private List<HomeInfoBean> news ;

    public List<HomeBannerBean> getHome_0() {
        return home_0;
    }

    public void setHome_0(List<HomeBannerBean> home_0) {
        this.home_0 = home_0;
    }

    public List<HomeBannerBean> getHome_1() {
        return home_1;
    }

    public void setHome_1(List<HomeBannerBean> home_1) {
        this.home_1 = home_1;
    }

    public List<HomeBannerBean> getHome_3() {
        return home_3;
    }

    public void setHome_3(List<HomeBannerBean> home_3) {
        this.home_3 = home_3;
    }

    public List<HomeBannerBean> getHome_4() {
        return home_4;
    }

    public void setHome_4(List<HomeBannerBean> home_4) {
        this.home_4 = home_4;
    }

    public List<HomeBrandBean> getBrand() {
        return brand;
    }

    public void setBrand(List<HomeBrandBean> brand) {
        this.brand = brand;
    }

    public List<HomeInfoBean> getNews() {
        return news;
    }

    public void setNews(List<HomeInfoBean> news) {
        this.news = news;
    }

    public ActivityInfoBean getTop_goods() {
        return top_goods;
    }

    public void setTop_goods(ActivityInfoBean top_goods) {
        this.top_goods = top_goods;
    }
}
