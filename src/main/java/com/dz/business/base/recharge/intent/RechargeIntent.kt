/*
 * Holds the source fields and optional coupon id passed to a recharge page route. It also keeps a
 * RechargeCallback, registered under a lifecycle tag through the RouteCallbackOwner helpers, so
 * the page can signal back to the caller that the recharge was confirmed.
 */
package com.dz.business.base.recharge.intent

import com.dz.foundation.router.RouteIntent
import com.dz.platform.common.router.RouteCallback
import com.dz.platform.common.router.RouteCallbackOwner

class RechargeIntent : RouteIntent(), RouteCallbackOwner<RechargeIntent.RechargeCallback> {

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
    var sourceExtend: Map<String, Any>? = null

    /**
     * 优惠券id
     */
    var couponId: String? = null

    fun setCallback(lifecycleTag: String, callback: RechargeCallback) {
        setRouteCallback(lifecycleTag, callback)
    }

    fun getCallback(): RechargeCallback? {
        return routeCallback
    }

    interface RechargeCallback : RouteCallback {
        fun onRechargeConfirm()
    }
}
