/*
 * Holds payment order fields as read-only values set by the constructor; only tipText is mutable,
 * and OrderInfo fills it from its tip.
 */
package com.dz.platform.pay.base.data

import android.text.TextUtils

class WxOrderInfo : PayOrderInfo {
    val appId: String?
    val partnerId: String?
    val prepayId: String?
    val nonceStr: String?
    val timeStamp: String?
    val packageValue: String?
    val sign: String?
    val extData: String?
    var tipText: String? = null

    /**
     * packageValue defaults to "Sign=WXPay" when not passed; every other field defaults to null.
     */
    constructor(
        pAppId: String? = null,
        pPartnerId: String? = null,
        pPrepayId: String? = null,
        pNonceStr: String? = null,
        pTimeStamp: String? = null,
        pPackageValue: String? = "Sign=WXPay",
        pSign: String? = null,
        pExtData: String? = null
    ) {
        appId = pAppId
        partnerId = pPartnerId
        prepayId = pPrepayId
        nonceStr = pNonceStr
        timeStamp = pTimeStamp
        packageValue = pPackageValue
        sign = pSign
        extData = pExtData
    }

    /**
     * Only appId and partnerId are checked; an order with both set but a null sign still counts as
     * available.
     */
    override fun isAvailable(): Boolean {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(partnerId)
    }
}
