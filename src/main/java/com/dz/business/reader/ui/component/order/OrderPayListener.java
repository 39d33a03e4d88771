/*
 * Callback set for an order payment. The listener is told the chosen pay way, money amount and
 * coupon, receives message strings, and is asked to show and hide a loading state.
 */
package com.dz.business.reader.ui.component.order;

import com.dz.business.base.recharge.data.RechargeCouponItemBean;
import com.dz.business.base.recharge.data.RechargeMoneyBean;
import com.dz.business.base.recharge.data.RechargePayWayBean;

/**
 * @description: 订单支付状态监听
 */
public interface OrderPayListener {

    public void onPayWayChosen(RechargePayWayBean payWay);

    public void onMessage(String msg);

    public void showLoading();

    public void hideLoading();

    public void onMoneySelected(RechargeMoneyBean money);

    public void onCouponSelected(RechargeCouponItemBean coupon);

}
