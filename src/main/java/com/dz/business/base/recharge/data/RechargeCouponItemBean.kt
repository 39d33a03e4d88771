/*
 * One recharge coupon; couponType and isSelected are body properties, so data-class equals, copy
 * and toString ignore them.
 */
package com.dz.business.base.recharge.data

import com.dz.business.base.data.bean.BaseBean

data class RechargeCouponItemBean(
    var id: String? = null,
    var expireDaysDesc: String? = "",
    var limit: String? = "",
    var useScene: String? = "",
    var money: Double = 0.0,
    var moneyText: String? = "",
    var name: String? = "",
    var limitDesc: String? = "",
) : BaseBean() {

    var couponType: Int = -1
    var isSelected: Boolean = false

}
