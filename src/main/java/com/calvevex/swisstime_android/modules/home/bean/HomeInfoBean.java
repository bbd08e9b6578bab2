package com.calvevex.swisstime_android.modules.home.bean;

/**
 * A news item as HOME_ALL, HOME_ARTICLES and newsTopListUrl send it: the fields of InforBean.
 */
public class HomeInfoBean extends InforBean {
}
