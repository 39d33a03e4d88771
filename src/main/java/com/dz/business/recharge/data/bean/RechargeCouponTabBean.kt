/*
 * Pairs a tab's index and label with the coupon items it shows; the list may be null.
 */
package com.dz.business.recharge.data.bean

import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.recharge.data.RechargeCouponItemBean

data class RechargeCouponTabBean(
    var tabIndex: Int = 0,
    var tabText: String = "",
    var couponList: ArrayList<RechargeCouponItemBean>? = null
) : BaseBean()
