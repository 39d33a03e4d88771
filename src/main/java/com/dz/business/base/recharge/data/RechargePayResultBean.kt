/*
 * Carries a payment outcome as a numeric code, toast text and an optional payload, with flags
 * derived from that code.
 */
package com.dz.business.base.recharge.data

import com.dz.business.base.data.bean.BaseBean

/** 支付结果model */
data class RechargePayResultBean(
  var resultCode: Int =
    -1, // TRANSACTION_SUCCEEDED-交易成功，TRANSACTION_FAILED-交易失败，
  // USER_CANCELS-用户取消，RISK_CONTROL-被风控，NETWORK_ERROR-网络错误输出文案，POLLING_FAILED-轮询超时
  var message: String? = "", // toast文案
  var payResult: Any? = null, // 携带参数可以为空
) : BaseBean() {

  /**
   * Only code 1 counts; the default of -1 reads false here, as it does for isRetryFail.
   */
  val isPaySucceed: Boolean
    get() {
      // resultCode 交易成功
      return resultCode == 1
    }

  val isRetryFail: Boolean
    get() {
      // resultCode 轮询超时
      return resultCode == 5
    }
}
