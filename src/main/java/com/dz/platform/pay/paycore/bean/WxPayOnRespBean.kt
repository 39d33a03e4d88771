/*
 * Carries a serializable WeChat pay callback result; getMsg turns errCode into display text.
 */
package com.dz.platform.pay.paycore.bean

import java.io.Serializable

class WxPayOnRespBean(
    var isWxPay: Boolean? = false,
    var errCode: Int? = -1,
    var errStr: String? = null,
    var transaction: String? = null,
    var openId: String? = null
) : Serializable {

    /**
     * 0 means paid and -2 cancelled; null or the default -1 fall to the error text.
     */
    fun getMsg() =
        when (errCode) {
            0 -> "订单支付成功"
            -2 -> "取消支付"
            else -> "订单支付异常"
        }
}
