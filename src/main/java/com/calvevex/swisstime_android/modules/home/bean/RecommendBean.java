/*
 * Collects one home block: name and code, a title and remark, a picture, two links, and three
 * lists for goods, support pictures and mutiInfo entries. It has no logic and does not tie the
 * lists together, so nothing here says which lists are filled for a given block; each is null
 * until set.
 */
package com.calvevex.swisstime_android.modules.home.bean;

import com.calvevex.swisstime_android.modules.watch.bean.GoodsBean;
import java.util.List;
import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * A home theme (watchTopPageUrl) with its goods and support pictures, or the news row built from articles.
 */
public class RecommendBean extends BaseBean {
    private String name;
    private String code;
    private String url;
    private String title;
    private String remark;
    private String file_pic;
    private String share_url;
    /**
     * Each list is stored and returned by reference, so changing a list after setting it, or the
     * one a getter returns, changes this bean too.
     */
    private List<GoodsBean> watch_data;
    private List<HomeBannerBean> support_data;
    /**
     * The spelling mutiInfo_data runs through the field and both accessors, so keep all three
     * matched when renaming.
     */
    private List<HomeMutiInfoBean> mutiInfo_data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFile_pic() {
        return file_pic;
    }

    public void setFile_pic(String file_pic) {
        this.file_pic = file_pic;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public List<GoodsBean> getWatch_data() {
        return watch_data;
    }

    public void setWatch_data(List<GoodsBean> watch_data) {
        this.watch_data = watch_data;
    }

    public List<HomeBannerBean> getSupport_data() {
        return support_data;
    }

    public void setSupport_data(List<HomeBannerBean> support_data) {
        this.support_data = support_data;
    }

    public List<HomeMutiInfoBean> getMutiInfo_data() {
        return mutiInfo_data;
    }

    public void setMutiInfo_data(List<HomeMutiInfoBean> mutiInfo_data) {
        this.mutiInfo_data = mutiInfo_data;
    }
}
