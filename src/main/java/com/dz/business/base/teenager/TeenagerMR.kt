/*
 * Declares the teenager-mode routes. Each method carries a path constant from the companion and
 * returns the intent that callers fill before opening it. The mode page and the password page take
 * their own typed intents. The three dialog routes return DialogRouteIntent, while grievance_reset
 * and young return a plain RouteIntent. The companion exposes one TeenagerMR obtained from
 * RouteManager for this interface.
 */
package com.dz.business.base.teenager

import route.RoutePath
import app.router.ext.RouteManager
import com.dz.business.base.teenager.intent.TeenagerIntent
import com.dz.business.base.teenager.intent.TeenagerPasswordIntent
import com.dz.foundation.router.IModuleRouter
import com.dz.foundation.router.RouteIntent
import com.dz.platform.common.router.DialogRouteIntent

interface TeenagerMR : IModuleRouter {

    companion object {
        /** The callers reach the router under these names too. */
        fun get(): TeenagerMR = router

        /**
         * Created once when the companion initializes, so get() always returns this same instance.
         */
        val router: TeenagerMR = RouteManager.getInstance().of(TeenagerMR::class.java)

        const val TEENAGER_MODE = "teenager_mode"
        //未成年设置密码页面
        const val TEENAGER_SET_PASSWORD = "teenager_set_password"
        //申诉解除页面
        const val GRIEVANCE_RESET = "grievance_reset"
        const val OVER_TIME_DIALOG = "over_time_dialog"
        //进入青少年模式弹窗
        const val TEENAGER_MODE_DIALOG = "teenager_mode_dialog"
        const val TRANS_FINITE_DIALOG ="trans_finite_dialog"

        //启动青少年模式
        const val ENTER_TEENAGER = "young"
    }

    @RoutePath(TEENAGER_MODE)
    open fun teenagerMode(): TeenagerIntent

    @RoutePath(TEENAGER_SET_PASSWORD)
    open fun teenagerSetPassword(): TeenagerPasswordIntent

    @RoutePath(GRIEVANCE_RESET)
    open fun grievanceReset(): RouteIntent

    @RoutePath(OVER_TIME_DIALOG)
    open fun overtimeDialog(): DialogRouteIntent

    @RoutePath(TEENAGER_MODE_DIALOG)
    fun teenagerModeDialog(): DialogRouteIntent

    @RoutePath(TRANS_FINITE_DIALOG)
    open fun transfiniteDialog(): DialogRouteIntent

    /** 启动青少年模式 */
    @RoutePath(ENTER_TEENAGER)
    fun enterTeenager(): RouteIntent
}
