/*
 * Declares the routes of the common business module: the operation dialog, the privacy-policy tips
 * dialog and the widget-permission dialog. Each route returns an intent that the caller fills in
 * and starts. The companion resolves the router through RouteManager, and all five accessors
 * return that one instance.
 */
package com.dz.business.base.bcommon

import route.RoutePath
import app.router.ext.RouteManager
import com.dz.business.base.bcommon.intent.OperationIntent
import com.dz.business.base.bcommon.intent.PolicyTipsDialogIntent
import com.dz.business.base.bcommon.intent.WidgetPermissionDialogIntent
import com.dz.foundation.router.IModuleRouter

/**
 * 公共组件业务模块
 */
interface BCommonMR : IModuleRouter {

    /** ------------------------------------ Route Start ------------------------------------ */
    companion object {
        /** The callers reach the router under these names too. */
        fun get(): BCommonMR = router

        fun getInstance(): BCommonMR = router

        fun instance(): BCommonMR = router

        fun obtain(): BCommonMR = router

        const val OPERATION_DIALOG = "operation_dialog"
        const val POLICY_TIPS = "policy_tips_dialog"
        const val WIDGET_PERMISSION="widget_permission"

        /**
         * Unlike the lazy routers elsewhere, this one is resolved when the companion object is
         * initialized, so RouteManager must be usable before the first accessor call.
         */
        private val router = RouteManager.getInstance().of(BCommonMR::class.java)

        fun getRouter(): BCommonMR =
            router
    }

    @RoutePath(OPERATION_DIALOG)
    fun operationDialog(): OperationIntent

    /**
     * 隐私政策提示弹窗
     */
    @RoutePath(POLICY_TIPS)
    fun policyTips(): PolicyTipsDialogIntent

    /**
     * 申请桌面小组件权限
     */
    @RoutePath(WIDGET_PERMISSION)
    fun widgetPermission():WidgetPermissionDialogIntent
    /** ------------------------------------ Route End  ------------------------------------ */
}
