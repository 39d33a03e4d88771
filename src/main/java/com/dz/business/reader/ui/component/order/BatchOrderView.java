/*
 * ActionListener for a batch order that is handed both the chosen pay way and the chosen
 * BatchOrderGear through separate calls.
 */
package com.dz.business.reader.ui.component.order;

import com.dz.business.base.recharge.data.RechargePayWayBean;
import com.dz.business.reader.data.BatchOrderGear;

import app.action.ActionListener;

public interface BatchOrderView extends ActionListener {

  void onPayWaySelected(RechargePayWayBean payWay);

  void onBatchGearSelected(BatchOrderGear gear);
}
