/*
 * Carries a brand's id and name with two separate pictures, watch_pic and file_pic, plus a select
 * flag.
 */
package com.calvevex.swisstime_android.modules.home.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * One brand in the hot-brand lists: id, name and picture.
 */
public class HomeBrandBean extends BaseBean {
    private String id;
    private String name;
    private String watch_pic;
    private String file_pic;
    /**
     * select starts false and changes only through setSelect; because it lives on the bean, a list
     * that reuses the same objects keeps its selection.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWatch_pic() {
        return watch_pic;
    }

    public void setWatch_pic(String watch_pic) {
        this.watch_pic = watch_pic;
    }

    public String getFile_pic() {
        return file_pic;
    }

    public void setFile_pic(String file_pic) {
        this.file_pic = file_pic;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
