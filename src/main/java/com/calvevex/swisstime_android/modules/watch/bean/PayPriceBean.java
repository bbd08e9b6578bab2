/*
 * Wraps a single OrderBean under order_info, its only field; order_info stays null until it is
 * set.
 */
package com.calvevex.swisstime_android.modules.watch.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * What is left to pay on an order.
 */
public class PayPriceBean extends BaseBean {
    private OrderBean order_info;

    public OrderBean getOrder_info() {
        return order_info;
    }

    public void setOrder_info(OrderBean order_info) {
        this.order_info = order_info;
    }
}
