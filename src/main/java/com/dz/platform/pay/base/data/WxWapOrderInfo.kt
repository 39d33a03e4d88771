/*
 * Order data with a dpAction and an optional referer, available whenever dpAction is non-empty;
 * OrderInfo fills tipText from its tip.
 */
package com.dz.platform.pay.base.data

import android.text.TextUtils

class WxWapOrderInfo(dpAction: String, referer: String?) : PayOrderInfo() {
    var dpAction: String
    var referer: String?
    var tipText: String? = null

    init {
        this.dpAction = dpAction
        this.referer = referer
    }

    override fun isAvailable(): Boolean {
        return !TextUtils.isEmpty(dpAction)
    }
}
