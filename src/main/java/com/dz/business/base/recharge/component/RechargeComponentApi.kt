/*
 * Lets a host drive a recharge component. The host registers a callback, hands over the page
 * request data, then reads back the pay parameters and coupon text, while the callback reports
 * taps, selections, refresh and dismiss.
 */
package com.dz.business.base.recharge.component

import com.dz.business.base.recharge.data.RechargeCouponItemBean
import com.dz.business.base.recharge.data.RechargeMoneyBean
import com.dz.business.base.recharge.data.RechargePayInfo
import com.dz.business.base.recharge.data.RechargePayWayBean
import com.dz.business.track.trace.SourceNode

interface RechargeComponentApi {

    fun setMCallback(callback: RechargeComponentCallback?)

    /**
     * By default this just forwards to setMCallback, and it takes only a non-null callback.
     */
    fun setRechargeModuleCallback(callback: RechargeComponentCallback) {
        setMCallback(callback)
    }


    fun setRechargePageRequestData(
        source: SourceNode,
        params: Map<String, Any?>,
        orderId: String?,
        couponCellType: Int
    )

    fun getPayRequestParam(): RechargePayInfo

    fun getCouponShowText(): String


    interface RechargeComponentCallback {
        fun onLinkClick(url: String)
        fun onMoneySelected(money: RechargeMoneyBean)
        fun onPayWaySelected(payWay: RechargePayWayBean)
        fun onCouponSelected(coupon: RechargeCouponItemBean?)

        fun onRefresh()
        fun onDismiss()

        // The recharge panel reports under these names.
        fun onMoneyChanged(money: RechargeMoneyBean) = onMoneySelected(money)
        fun onPayWayChanged(payWay: RechargePayWayBean) = onPayWaySelected(payWay)
        fun onCouponChanged(coupon: RechargeCouponItemBean?) = onCouponSelected(coupon)
        fun onAmountChanged(amount: String) = onLinkClick(amount)
        fun onRechargeStart() = onDismiss()
        fun onRechargeConfirm() = onRefresh()
    }
}
