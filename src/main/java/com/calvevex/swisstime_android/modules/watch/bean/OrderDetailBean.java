/*
 * Holds the fuller form of one order. Besides the goods gid, title, cover and price, it carries
 * the bill number, a pay stage, the paid and unpaid amounts, the receiver's phone, the order time,
 * an address and the chosen experience hall's name. All values are strings with plain accessors.
 * No value is derived from another, so nothing here makes paid plus unpaid equal the price.
 */
package com.calvevex.swisstime_android.modules.watch.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * One order as orderInfoUrl returns it.
 */
public class OrderDetailBean extends BaseBean {
    private String gid;
    private String price;
    private String title;
    private String bill_sn;
    private String cover_pic;
    /**
     * Named pay_stage, unlike OrderBean's order_stage, so code that moves data between the two
     * beans must map one to the other by hand.
     */
    private String pay_stage;
    private String pay_money;
    private String unpaid_money;
    private String receiver_tel;
    /**
     * order_time is a string shown as given; sorting or date arithmetic needs parsing first.
     */
    private String order_time;
    private String address;
    /**
     * Holds only the hall's name, not an ExperienceBean, so the hall's address and phone cannot be
     * reached from here.
     */
    private String experience_name;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBill_sn() {
        return bill_sn;
    }

    public void setBill_sn(String bill_sn) {
        this.bill_sn = bill_sn;
    }

    public String getCover_pic() {
        return cover_pic;
    }

    public void setCover_pic(String cover_pic) {
        this.cover_pic = cover_pic;
    }

    public String getPay_stage() {
        return pay_stage;
    }

    public void setPay_stage(String pay_stage) {
        this.pay_stage = pay_stage;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getUnpaid_money() {
        return unpaid_money;
    }

    public void setUnpaid_money(String unpaid_money) {
        this.unpaid_money = unpaid_money;
    }

    public String getReceiver_tel() {
        return receiver_tel;
    }

    public void setReceiver_tel(String receiver_tel) {
        this.receiver_tel = receiver_tel;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getExperience_name() {
        return experience_name;
    }

    public void setExperience_name(String experience_name) {
        this.experience_name = experience_name;
    }
}
