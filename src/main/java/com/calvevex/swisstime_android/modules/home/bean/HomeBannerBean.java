/*
 * Holds what one banner needs to be shown, opened and shared: title, picture, description and two
 * links, url and share_url, kept apart so opening and sharing can point to different places. It
 * has no logic, and every field starts null.
 */
package com.calvevex.swisstime_android.modules.home.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * One banner of an ad position (adUrl, HOME_ALL, SERVICE_PAGE).
 */
public class HomeBannerBean extends BaseBean {
    private String title;
    private String url;
    private String file_pic;
    private String description;
    private String share_url;
    /**
     * pv is kept as text like the rest, so anything numeric in it has to be parsed by its reader.
     */
    private String pv;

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

    public String getFile_pic() {
        return file_pic;
    }

    public void setFile_pic(String file_pic) {
        this.file_pic = file_pic;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }
}
