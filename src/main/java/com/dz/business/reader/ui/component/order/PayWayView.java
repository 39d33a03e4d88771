/*
 * ActionListener that is handed a new RechargePayWayBean whenever the pay way changes.
 */
package com.dz.business.reader.ui.component.order;

import com.dz.business.base.recharge.data.RechargePayWayBean;

import app.action.ActionListener;

public interface PayWayView extends ActionListener {

  public void onPayWayChanged(RechargePayWayBean payWay);
}
