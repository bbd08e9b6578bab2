/*
 * Holds one list of names behind a getter only; nothing in the class assigns cities, so it stays
 * null unless it is filled from outside its methods.
 */
package com.calvevex.swisstime_android.modules.login.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

import java.util.List;

/**
 * A header group of names shown above an indexed list (e.g. hot cities).
 */
public class CityGroupBean extends BaseBean {

    private List<String> cities;

    public List<String> getCities() {
        return cities;
    }
}
