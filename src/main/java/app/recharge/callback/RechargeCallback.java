/*
 * Extends ActionListener with one callback that reports a selected money option by its position
 * and bean.
 */
package app.recharge.callback;

import com.dz.business.base.recharge.data.RechargeMoneyBean;

import app.action.ActionListener;

public interface RechargeCallback extends ActionListener {

    /** 金额选中回调 */
    void onMoneySelected(int position, RechargeMoneyBean rechargeMoneyBean);
}
