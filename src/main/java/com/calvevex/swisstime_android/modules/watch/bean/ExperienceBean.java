/*
 * Holds one experience hall as plain string fields with getters and setters and no logic.
 * ExperienceAdapter shows name as the row title and formats city, address, tel and open_time into
 * one info line; that adapter does not read id or cover_pic.
 */
package com.calvevex.swisstime_android.modules.watch.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * An experience hall (showroom).
 */
public class ExperienceBean extends BaseBean {
    private String id;
    private String name;
    private String city;
    private String address;
    private String tel;
    /**
     * Stored as given, with no parsing, so the text goes straight into the experience_info format.
     */
    private String open_time;
    private String cover_pic;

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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getCover_pic() {
        return cover_pic;
    }

    public void setCover_pic(String cover_pic) {
        this.cover_pic = cover_pic;
    }
}
