/*
 * Extends the pay request with a source type, source, source info, verification parameter and
 * optional extra source data.
 */
package com.dz.business.recharge.data.bean

import com.dz.platform.pay.base.data.PayRequestInfo

class PayInfo : PayRequestInfo() {
    var sourceType: Int = 0

    var source: String = ""

    var sourceInfo: String = ""

    var verifyParam: String = ""

    var sourceExtend: Map<String, Any>? = null

    // 优惠券id
    var yhqId: String = ""
}
