/*
 * Holds the two counts of a paged list answer as plain ints, so a block that is never filled reads
 * as zero pages and zero items rather than null.
 */
package com.calvevex.swisstime_android.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * The page block of a paged list answer: {total_pages, total_count}.
 */
public class PagerBean extends BaseBean {
    private int total_pages;
    private int total_count;

    public int getTotal_pages() {
        return total_pages;
    }

    public void setTotal_pages(int total_pages) {
        this.total_pages = total_pages;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
