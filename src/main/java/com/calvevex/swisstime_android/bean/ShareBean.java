/*
 * Carries the four strings a share needs and does nothing with them; each stays null until its
 * setter runs, so a share built from a partly filled bean passes nulls along.
 */
package com.calvevex.swisstime_android.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * What a share dialog shares: title, text, link and picture.
 */
public class ShareBean extends BaseBean {
    private String title;
    private String content;
    private String url;
    /**
     * The picture is held as a string, not an image, and loading it is left to whoever does the
     * sharing.
     */
    private String shareImg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }
}
