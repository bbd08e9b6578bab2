/*
 * Carries only the article body, held as one html string in details; nothing here parses it.
 */
package com.calvevex.swisstime_android.modules.home.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * An article of the shop (articleUrl), its html in details.
 */
public class ArticleInfo extends BaseBean {
    private String details;

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
