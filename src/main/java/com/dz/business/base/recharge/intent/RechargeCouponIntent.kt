/*
 * Carries the inputs of a recharge coupon dialog: the caller sets the chosen and optimal coupon,
 * gear type and amount, then registers a RechargeCouponCallback under a lifecycle tag, and the
 * dialog side fetches it with getCallback to report the picked coupon.
 */
package com.dz.business.base.recharge.intent

import com.dz.business.base.recharge.data.RechargeCouponItemBean
import com.dz.platform.common.router.DialogRouteIntent
import com.dz.platform.common.router.RouteCallback
import com.dz.platform.common.router.RouteCallbackOwner

class RechargeCouponIntent : DialogRouteIntent(),
    RouteCallbackOwner<RechargeCouponIntent.RechargeCouponCallback> {

    /**
     * 选中的优惠券统一跳转存bean类
     */
    var selectCoupon: RechargeCouponItemBean? = null

    /**
     * 默认选中的最优优惠券统一跳转存bean类
     */
    var mOptimalCoupon: RechargeCouponItemBean? = null

    /**
     * 档位类型，默认0
     */
    var gearType: Int? = 0

    /**
     * 档位金额，默认0
     */
    var money: Double? = 0.0

    fun setCallback(lifecycleTag: String, callback: RechargeCouponCallback) {
        setRouteCallback(lifecycleTag, callback)
    }

    fun getCallback(): RechargeCouponCallback? {
        return routeCallback
    }


// #region 优惠券弹窗回调
    /**
     * 优惠券选中回调
     */
    interface RechargeCouponCallback : RouteCallback {
        /**
         * Reports the picked coupon; the parameter is non-null, so a cleared selection cannot be
         * passed here.
         */
        fun onCouponSelected(coupon: RechargeCouponItemBean)
    }
    // #endregion
}
