/*
 * Declares the recharge module's routes. Each method is tagged with a RoutePath name from the
 * companion and returns the intent type for that screen or dialog, and callers reach them through
 * the single router taken from RouteManager.
 */
package com.dz.business.base.recharge

import route.RoutePath
import app.router.ext.RouteManager
import com.dz.business.base.recharge.intent.RechargeCouponIntent
import com.dz.business.base.recharge.intent.RechargeCouponRuleIntent
import com.dz.business.base.recharge.intent.RechargeIntent
import com.dz.business.base.recharge.intent.RechargeOrderQueryFailedIntent
import com.dz.business.base.recharge.intent.RechargeTipDialogIntent
import com.dz.business.base.recharge.intent.RechargeVipIntent
import com.dz.foundation.router.IModuleRouter

/**
 * 业务模块路由
 *
 */
interface RechargeMR : IModuleRouter {
    companion object {
        /** The callers reach the router under these names too. */
        fun get(): RechargeMR = router

        fun getInstance(): RechargeMR = router

        /**
         * These strings are the route keys bound by the RoutePath annotations below, so renaming
         * one changes the path the router resolves.
         */
        const val RECHARGE = "recharge"
        const val RECHARGE_COUPON_DIALOG = "recharge_coupon_dialog"
        const val RECHARGE_COUPON_RULE_DIALOG = "recharge_coupon_rule_dialog"
        const val RECHARGE_VIP = "open_vip"
        const val ORDER_QUERY_FAILED_DIALOG = "order_query_failed_dialog"
        const val RECHARGE_TIP_DIALOG = "recharge_tip_dialog"

        /**
         * Obtained once from RouteManager for this interface, when the companion is first used;
         * get and getInstance both return this same object.
         */
        val router: RechargeMR = RouteManager.getInstance().of(RechargeMR::class.java)
    }

    @RoutePath(RECHARGE)
    fun recharge(): RechargeIntent

    @RoutePath(RECHARGE_COUPON_DIALOG)
    fun rechargeCoupon(): RechargeCouponIntent

    @RoutePath(RECHARGE_COUPON_RULE_DIALOG)
    fun rechargeCouponRule(): RechargeCouponRuleIntent

    @RoutePath(RECHARGE_VIP)
    fun openVip(): RechargeVipIntent

    @RoutePath(ORDER_QUERY_FAILED_DIALOG)
    fun orderQueryFailed(): RechargeOrderQueryFailedIntent

    @RoutePath(RECHARGE_TIP_DIALOG)
    fun rechargeTipDialog(): RechargeTipDialogIntent
}
