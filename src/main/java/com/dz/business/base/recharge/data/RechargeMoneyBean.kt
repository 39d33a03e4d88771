/*
 * Describes one recharge amount option. isSelected and isSupportSelectedPay are mutable state
 * declared outside the constructor, so equals, hashCode and copy ignore them.
 */
package com.dz.business.base.recharge.data

import com.dz.business.base.data.bean.BaseBean

data class RechargeMoneyBean(
    var id: String = "",
    var money: Double?,
    var moneyText: String? = "",
    var moneyUnit: String? = "",
    var topDesc: String? = "",
    var desc: String? = "",
    var bottomDesc: String? = "",
    var cornerMark: String? = "",
    var verifyParam: String? = "",
    var check: Int? = 0,
    var gearLx: Int? = 0,
    var giveAmount: Int? = 0,
    var optimalYhq: RechargeCouponItemBean? = null,
    var middleDesc: String? = "",
    var zCList: ArrayList<String>
) : BaseBean() {

    var isSelected: Boolean = false

    //充值页面金额是否支持选中的支付方式
    var isSupportSelectedPay: Boolean = false

    //充值页面-支付方式是否支持支持该档位
    fun isCheckSupportPayWay(rechargePayBean: RechargePayWayBean?): Boolean {
        // This is true only when zCList holds the pay way's descId. A null pay way searches for
        // null, which a list of Strings never contains.
        return zCList.contains(rechargePayBean?.descId)
    }
}
