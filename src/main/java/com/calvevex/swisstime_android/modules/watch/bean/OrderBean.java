/*
 * Holds one order's list-row data as strings: the bill number that identifies it, the goods gid,
 * title and cover, the price, the paid and unpaid amounts, and the order stage. PayPriceBean wraps
 * one of these under order_info.
 */
package com.calvevex.swisstime_android.modules.watch.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * One of the user's orders.
 */
public class OrderBean extends BaseBean {
    /**
     * bill_sn is the bill number that GoodsNavigator's payment, detail, transfer-proof and
     * offline-pay methods take as billSn.
     */
    private String bill_sn;
    private String goods_gid;
    private String title;
    private String cover_pic;
    private String price;
    private String pay_money;
    private String unpaid_money;
    /**
     * Kept as text. OrderStageChecker tests stage strings with equals, so only the exact text "20"
     * counts as the transfer stage; " 20" or "020" does not.
     */
    private String order_stage;

    public String getBill_sn() {
        return bill_sn;
    }

    public void setBill_sn(String bill_sn) {
        this.bill_sn = bill_sn;
    }

    public String getGoods_gid() {
        return goods_gid;
    }

    public void setGoods_gid(String goods_gid) {
        this.goods_gid = goods_gid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_pic() {
        return cover_pic;
    }

    public void setCover_pic(String cover_pic) {
        this.cover_pic = cover_pic;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public String getOrder_stage() {
        return order_stage;
    }

    public void setOrder_stage(String order_stage) {
        this.order_stage = order_stage;
    }
}
