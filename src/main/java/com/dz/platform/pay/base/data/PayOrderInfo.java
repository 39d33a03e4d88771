package com.dz.platform.pay.base.data;

import java.io.Serializable;

/**
 * One channel's pay data inside an order (OrderInfo.ddNNN): whether it is complete enough to pay,
 * and the order number it belongs to.
 */
public abstract class PayOrderInfo implements Serializable {
    private String orderNum;

    public abstract boolean isAvailable();

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }
}
