/*
 * Configures a single-button tip dialog: content and button label start empty, and a
 * TipDialogCallback registered under a lifecycle tag lets the dialog report confirmation or
 * closing back to the caller.
 */
package com.dz.business.base.recharge.intent

import com.dz.platform.common.router.DialogRouteIntent
import com.dz.platform.common.router.RouteCallback
import com.dz.platform.common.router.RouteCallbackOwner

class RechargeTipDialogIntent : DialogRouteIntent(),
    RouteCallbackOwner<RechargeTipDialogIntent.TipDialogCallback> {

    /**
     * 内容
     */
    var content = ""

    /**
     * 按钮文案
     */
    var btnText = ""

    /**
     * The lifecycleTag is passed straight to setRouteCallback along with the callback.
     */
    fun setCallback(lifecycleTag: String, callback: TipDialogCallback) {
        setRouteCallback(lifecycleTag, callback)
    }

    fun getCallback(): TipDialogCallback? {
        return routeCallback
    }

    interface TipDialogCallback : RouteCallback {
        /**
         * 确认
         */
        fun onConfirm()

        /**
         * 弹窗关闭
         */
        fun dismiss()
    }
}
