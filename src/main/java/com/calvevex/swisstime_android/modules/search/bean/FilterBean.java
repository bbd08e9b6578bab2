/*
 * Carries one filter choice from SearchFilterActivity back to the results screen, as strings only:
 * the brand it was opened for, a typed price range and one id per option group.
 * SearchFilterActivity fills every field, using "" for any group left at its first entry, so a
 * reader tests for emptiness rather than null when the bean came from there.
 */
package com.calvevex.swisstime_android.modules.search.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * The filter chosen on SearchFilterActivity; empty fields filter nothing.
 */
public class FilterBean extends BaseBean {
    private String brand_id;
    private String brand_name;
    private String fineness_id;
    /**
     * price_l and price_h are the typed text, trimmed but not parsed, so they may hold whatever
     * the field accepted.
     */
    private String price_l;
    private String price_h;
    /**
     * sex holds the id of the chosen gender option, not a label.
     */
    private String sex;
    private String material_id;
    /**
     * shap_id holds the id of the chosen shape option.
     */
    private String shap_id;
    /**
     * diameter, diameter_l and diameter_h all come from the same chosen diameter option: its id
     * and its l and h bounds.
     */
    private String diameter;
    private String function_id;
    private String diameter_l;
    private String diameter_h;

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

    public String getFineness_id() {
        return fineness_id;
    }

    public void setFineness_id(String fineness_id) {
        this.fineness_id = fineness_id;
    }

    public String getPrice_l() {
        return price_l;
    }

    public void setPrice_l(String price_l) {
        this.price_l = price_l;
    }

    public String getPrice_h() {
        return price_h;
    }

    public void setPrice_h(String price_h) {
        this.price_h = price_h;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getShap_id() {
        return shap_id;
    }

    public void setShap_id(String shap_id) {
        this.shap_id = shap_id;
    }

    public String getDiameter() {
        return diameter;
    }

    public void setDiameter(String diameter) {
        this.diameter = diameter;
    }

    public String getFunction_id() {
        return function_id;
    }

    public void setFunction_id(String function_id) {
        this.function_id = function_id;
    }

    public String getDiameter_l() {
        return diameter_l;
    }

    public void setDiameter_l(String diameter_l) {
        this.diameter_l = diameter_l;
    }

    public String getDiameter_h() {
        return diameter_h;
    }

    public void setDiameter_h(String diameter_h) {
        this.diameter_h = diameter_h;
    }
}
