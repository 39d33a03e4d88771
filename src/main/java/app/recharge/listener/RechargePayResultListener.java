package app.recharge.listener;

import com.dz.business.base.recharge.data.RechargePayResultBean;

/**
 * @Description 充值支付结果监听器
 */
public interface RechargePayResultListener {

    /**
     * 获取充值支付结果
     *
     * @param resultInfo 支付结果信息
     */
    void onRechargePayResult(RechargePayResultBean resultInfo);
}
