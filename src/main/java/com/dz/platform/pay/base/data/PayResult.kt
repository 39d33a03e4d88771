/*
 * Reports a payment's outcome as a result code with optional messages, and can carry the request,
 * order and order-result objects.
 */
package com.dz.platform.pay.base.data

import java.io.Serializable

open class PayResult(
    open var resultCode: Int = -1,
    open var message: String? = "",
    open var realMessage: String? = ""
) : Serializable {

    var payInfo:PayRequestInfo? = null
    var orderInfo:OrderInfo? = null
    var orderResult:OrderResult? = null

    /**
     * Codes outside 0–4, including RESULT_RETRY_FAIL (5) and the default -1, give "未知错误".
     */
    val resultMsg: String
        get() {
            var result = "未知错误"
            when (resultCode) {
                RESULT_UNDEF -> result = "未知错误"
                RESULT_OK -> result = "成功"
                RESULT_FAIL -> result = "失败"
                RESULT_COMMIT -> result = "充值提交"
                RESULT_CANCEL -> result = "充值取消"
            }
            return result
        }

    /**
     * Only RESULT_OK counts, so RESULT_COMMIT (3) is not success.
     */
    val isSuccess: Boolean
        get() = resultCode == RESULT_OK

    companion object {
        const val RESULT_UNDEF = 0
        const val RESULT_OK = 1
        const val RESULT_FAIL = 2
        const val RESULT_COMMIT = 3
        const val RESULT_CANCEL = 4
        const val RESULT_RETRY_FAIL = 5
    }
}
