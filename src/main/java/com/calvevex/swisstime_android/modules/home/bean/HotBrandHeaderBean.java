/*
 * Puts a list of hot brands into an indexed list as a single entry.
 */
package com.calvevex.swisstime_android.modules.home.bean;

import java.util.List;

/**
 * The hot-brand header above the buy tab's A-Z brand list; it stands in the index under its own tag.
 */
public class HotBrandHeaderBean extends com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean {

    private final List<HomeBrandBean> brandList;
    private final String title;

    /**
     * The list and title are final and the tag is set here; the list is kept by reference, not
     * copied, so later changes to it show in getBrandList.
     */
    public HotBrandHeaderBean(List<HomeBrandBean> brandList, String title, String tag) {
        this.brandList = brandList;
        this.title = title;
        setBaseIndexTag(tag);
    }

    public List<HomeBrandBean> getBrandList() {
        return brandList;
    }

    @Override
    public String getTarget() {
        return title;
    }
}
