package com.dz.platform.pay.base.data

/** Alipay app pay (dd300): the signed order string the Alipay SDK takes. */
class AliOrderInfo(val orderInfo: String? = null) : PayOrderInfo() {
    override fun isAvailable() = !orderInfo.isNullOrEmpty()
}

/** Alipay H5 pay (dd400): the cashier page's address. */
class ALIWapOrderInfo(val url: String? = null) : PayOrderInfo() {
    override fun isAvailable() = !url.isNullOrEmpty()
}
