/*
 * Holds the source fields, a free-form source string and an optional coupon id for a VIP purchase
 * route, and keeps a VipCallback registered under a lifecycle tag so the page can report that VIP
 * was opened.
 */
package com.dz.business.base.recharge.intent

import com.dz.foundation.router.RouteIntent
import com.dz.platform.common.router.RouteCallback
import com.dz.platform.common.router.RouteCallbackOwner

class RechargeVipIntent : RouteIntent(), RouteCallbackOwner<RechargeVipIntent.VipCallback> {

    /**
     * 来源类型
     */
    var sourceType: Int? = null

    /**
     * 来源 sourceInfo 默认是 空
     */
    var sourceInfo: String = ""

    /**
     * 扩展信息
     */
    var sourceExtend: Map<String, String>? = null

    /**
     * Plain source label, empty by default, kept apart from sourceType and sourceInfo.
     */
    var source = ""
    /**
     * 优惠券id
     */
    var couponId: String? = null

    interface VipCallback : RouteCallback {
        /**
         * 开通VIP回调
         */
        fun onOpenVip()

    }

    fun setCallback(lifecycleTag: String, callback: VipCallback) {
        setRouteCallback(lifecycleTag, callback)
    }

    fun getCallback(): VipCallback? {
        return routeCallback
    }

}
