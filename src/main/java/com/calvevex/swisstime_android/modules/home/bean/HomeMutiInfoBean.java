/*
 * Pairs two entries, a top one and a bottom one, into one object so they can be handled as a unit.
 * Each half carries the same five strings: aid, url, title, description and file_pic. The
 * ten-argument constructor is the only way to create one, since declaring it removes Java's
 * default constructor. The setters then let either half be changed alone.
 */
package com.calvevex.swisstime_android.modules.home.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * @main: 上下两条信息组合成的对象
 */

public class HomeMutiInfoBean extends BaseBean {

    /**
     * Each field has a Top and a Bottom twin. Nothing checks them, so null or empty values are
     * stored as given.
     */
    private String aidTop, aidBottom ;
    private String urlTop, urlBottom;
    private String titleTop, titleBottom;
    private String descriptionTop, descriptionBottom;
    private String file_picTop, file_picBottom;

    public String getUrlTop() {
        return urlTop;
    }

    public void setUrlTop(String urlTop) {
        this.urlTop = urlTop;
    }

    public String getTitleTop() {
        return titleTop;
    }

    public void setTitleTop(String titleTop) {
        this.titleTop = titleTop;
    }

    public String getDescriptionTop() {
        return descriptionTop;
    }

    public void setDescriptionTop(String descriptionTop) {
        this.descriptionTop = descriptionTop;
    }

    public String getFile_picTop() {
        return file_picTop;
    }

    public void setFile_picTop(String file_picTop) {
        this.file_picTop = file_picTop;
    }

    public String getUrlBottom() {
        return urlBottom;
    }

    public void setUrlBottom(String urlBottom) {
        this.urlBottom = urlBottom;
    }

    public String getTitleBottom() {
        return titleBottom;
    }

    public void setTitleBottom(String titleBottom) {
        this.titleBottom = titleBottom;
    }

    public String getDescriptionBottom() {
        return descriptionBottom;
    }

    public void setDescriptionBottom(String descriptionBottom) {
        this.descriptionBottom = descriptionBottom;
    }

    public String getFile_picBottom() {
        return file_picBottom;
    }

    public void setFile_picBottom(String file_picBottom) {
        this.file_picBottom = file_picBottom;
    }

    public String getAidTop() {
        return aidTop;
    }

    public void setAidTop(String aidTop) {
        this.aidTop = aidTop;
    }

    public String getAidBottom() {
        return aidBottom;
    }

    public void setAidBottom(String aidBottom) {
        this.aidBottom = aidBottom;
    }

    /**
     * Arguments come as all five top values followed by all five bottom values, each half in the
     * order aid, url, title, description, file_pic. Swapping two strings still compiles, so call
     * sites must keep this order.
     */
    public HomeMutiInfoBean(String aidTop, String urlTop, String titleTop, String descriptionTop, String file_picTop,
                            String aidBottom,String urlBottom, String titleBottom, String descriptionBottom, String file_picBottom) {
        this.aidTop = aidTop ;
        this.urlTop = urlTop;
        this.titleTop = titleTop;
        this.descriptionTop = descriptionTop;
        this.file_picTop = file_picTop;

        // The bottom half is filled independently of the top one, so passing nulls for the last
        // five arguments leaves only the top half filled.
        this.aidBottom = aidBottom ;
        this.urlBottom = urlBottom;
        this.titleBottom = titleBottom;
        this.descriptionBottom = descriptionBottom;
        this.file_picBottom = file_picBottom;

    }


}
