/*
 * Holds coupon items split into invalid and valid lists; either list may be null when absent.
 */
package com.dz.business.recharge.data.bean

import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.recharge.data.RechargeCouponItemBean

data class RechargeCouponListBean(
    var invalidList: ArrayList<RechargeCouponItemBean>? = null,
    var validList: ArrayList<RechargeCouponItemBean>? = null
) : BaseBean()
