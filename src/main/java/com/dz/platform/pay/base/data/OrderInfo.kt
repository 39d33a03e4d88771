/*
 * Holds an order response with one field per payment channel. descId selects which field
 * payOrderInfo returns, and isAvailable accepts the order only when that selection exists together
 * with status 1, a non-empty descId and a non-empty orderNum.
 */
package com.dz.platform.pay.base.data

import android.text.TextUtils
import java.io.Serializable

class OrderInfo : Serializable {
    var status: Int? = null
    var tip: String? = null
    var descId: String? = null
    var tip1: String? = null
    var tip2: String? = null
    var dd100: WxOrderInfo? = null
    var dd200: WxWapOrderInfo? = null
    var dd300: AliOrderInfo? = null
    var dd400: ALIWapOrderInfo? = null
    var dd600: HonorOrderInfo? = null
    var dd700: HwOrderInfo? = null
    var orderNum:String = ""
    var msg:String? = null
    var time:Int? = null

    /**
     * Recomputed on each read: for dd100 or dd200 it also copies tip into tipText, and it stamps
     * orderNum on the chosen object; an unknown descId or a null field gives null.
     */
    val payOrderInfo: PayOrderInfo?
        get() {
            var ret: PayOrderInfo? = null

            when (descId) {
                "dd100" -> {
                    dd100?.tipText = tip
                    ret = dd100
                }
                "dd200" -> {
                    dd200?.tipText = tip
                    ret = dd200
                }
                "dd300" -> {
                    ret = dd300
                }
                "dd400" -> {
                    ret = dd400
                }
                "dd600" -> {
                    ret = dd600
                }
                "dd700" -> {
                    ret = dd700
                }
            }
            ret?.setOrderNum(orderNum)
            return ret
        }

    /**
     * Example: status 1 with descId "dd300" but dd300 null returns false.
     */
    fun isAvailable(): Boolean {
        return status != null && status == 1
                && !TextUtils.isEmpty(descId)
                && !TextUtils.isEmpty(orderNum)
                && payOrderInfo != null
    }
}
