/*
 * Holds a series name next to the id and name of its brand, all as strings, so each series carries
 * its brand with it.
 */
package com.calvevex.swisstime_android.modules.evaluation.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * One series of a brand (brandSeriesUrl): {brand_id, brand_name, name}.
 */
public class BrandSeriesBean extends BaseBean {
    /**
     * brand_id is text, so matching it against a brand's id is a string comparison.
     */
    private String brand_id;
    private String brand_name;
    private String name;

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
