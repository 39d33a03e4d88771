/*
 * Configures the dialog shown when an order query fails: the caller sets the content and both
 * button labels, which start empty, and registers an OrderQueryFailedCallback so the dialog can
 * ask for the query to be retried or report that it closed.
 */
package com.dz.business.base.recharge.intent

import com.dz.platform.common.router.DialogRouteIntent
import com.dz.platform.common.router.RouteCallback
import com.dz.platform.common.router.RouteCallbackOwner

/**
 * 订单查询失败弹窗
 */
class RechargeOrderQueryFailedIntent : DialogRouteIntent(),
    RouteCallbackOwner<RechargeOrderQueryFailedIntent.OrderQueryFailedCallback> {

    /**
     * 内容
     */
    var content = ""

    /**
     * 左按钮文案
     */
    var leftBtnText = ""

    /**
     * 右按钮文案
     */
    var rightBtnText = ""

    fun setCallback(lifecycleTag: String, callback: OrderQueryFailedCallback) {
        setRouteCallback(lifecycleTag, callback)
    }

    fun getCallback(): OrderQueryFailedCallback? {
        return routeCallback
    }

    /**
     * Both methods must be implemented, as neither has a default body.
     */
    interface OrderQueryFailedCallback : RouteCallback {
        /**
         * 执行重试查询
         */
        fun onRetry()

        /**
         * 弹窗关闭
         */
        fun dismiss()
    }
}
