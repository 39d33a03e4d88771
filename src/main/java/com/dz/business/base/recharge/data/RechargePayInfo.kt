package com.dz.business.base.recharge.data

import java.io.Serializable

/**
 * A Serializable set of payment parameters. Every field except sourceExtend defaults to an empty
 * string or zero.
 */
class RechargePayInfo : Serializable {
    var id: String = ""
    var descId: String = "" //支付方式
    var source: String = ""
    var yhqId: String = ""
    var sourceInfo: String = ""
    var sourceType: Int = 0
    var verifyParam: String = ""
    var sourceExtend: Map<String, Any>? = null
}
