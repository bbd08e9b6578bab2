/*
 * Holds the header data of a brand page as two strings: a video address and an introduction in
 * html, which the showing view has to render rather than print.
 */
package com.calvevex.swisstime_android.modules.search.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * A brand's page header: its video and introduction (html).
 */
public class BrandDetailBean extends BaseBean {
    private String video_url;
    private String introduce;

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
