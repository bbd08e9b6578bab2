/*
 * Carries one saved shipping address between screens; LoginNavigator.openEditAddress hands it over
 * under INTENT_FLAG_OBJ. All fields are strings as received, including the default flag and the
 * country reference.
 */
package com.calvevex.swisstime_android.modules.login.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * A shipping address of the user (userAddressUrl).
 */
public class PeopleBean extends BaseBean {
    /**
     * id identifies the saved address; the add path of openEditAddress passes no bean at all, so
     * only the edit path has one.
     */
    private String id;
    private String receiver;
    private String address;
    private String prov;
    private String postcode;
    /**
     * receiver_tel holds the number on its own, with the dialling prefix kept apart in tel_code.
     */
    private String receiver_tel;
    private String country_id;
    private String tel_code;
    /**
     * is_default is kept as text, not a boolean, so callers compare it as a string.
     */
    private String is_default;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProv() {
        return prov;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getReceiver_tel() {
        return receiver_tel;
    }

    public void setReceiver_tel(String receiver_tel) {
        this.receiver_tel = receiver_tel;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getTel_code() {
        return tel_code;
    }

    public void setTel_code(String tel_code) {
        this.tel_code = tel_code;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
