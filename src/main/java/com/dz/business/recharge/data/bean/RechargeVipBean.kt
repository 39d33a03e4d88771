/*
 * Carries pay-way and recharge-amount lists, integer settings, and nullable user and banner text;
 * isValid checks that both lists have entries.
 */
package com.dz.business.recharge.data.bean

import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.recharge.data.RechargeMoneyBean
import com.dz.business.base.recharge.data.RechargePayWayBean

/** 充值接口返回数据 */
data class RechargeVipBean(
    var allZcList: ArrayList<RechargePayWayBean>? = null,
    var rechargeGearList: ArrayList<RechargeMoneyBean>? = null,
    var checkAgreement: Int = 0,
    var showAgreement: Int? = 0,
    var hasYhq: Int? = 0,
    var showYhq: Int? = 0,
    var showZffs: Int? = 0,
    var vipStatus: Int? = 0,
    var avatar: String? = null,
    var nickName: String? = null,
    var bannerText: String? = null,
    var subtitle: String? = null,
    var pop: Int? = 0,
    var msg: String? = null,
    var title2: String? = null
) : BaseBean() {
    /**
     * Returns false if either list is null or empty: one gear with no pay way gives false.
     */
    fun isValid(): Boolean {
        return !rechargeGearList.isNullOrEmpty() && !allZcList.isNullOrEmpty()
    }
}
