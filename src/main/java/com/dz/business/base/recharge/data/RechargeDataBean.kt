/*
 * Holds a recharge page's payment ways, recharge gears, display flags and titles; two methods
 * flatten the lists into slash-separated tracking strings, and isValid checks both lists.
 */
package com.dz.business.base.recharge.data

import com.dz.business.base.data.bean.BaseBean

data class RechargeDataBean(
    var allZcList: ArrayList<RechargePayWayBean>? = null, //支付方式
    var rechargeGearList: ArrayList<RechargeMoneyBean>? = null, //充值项
    var checkAgreement: Int = 0, //自动订阅开关：选中
    var showAgreement: Int? = 0, //自动订阅开关：展示
    var hasYhq: Int? = 0, //是否有优惠券
    var showYhq: Int? = 0,//是否展示优惠券
    var showZffs: Int? = 0,//是否展示支付方式
    var title: String? = null, //头部充值模块标题
    var subtitle: String? = null, //充值结算页次标题
    var title2: String? = null, //充值结算页主标题
    var tip: RechargeTipBean? = null,
    var pop: Int? = 0,
    var exitRetainAct: RechargeExitRetainBean? = null, //弹窗挽留信息
    var msg: String? = null
) : BaseBean() {
    fun getTrackGearInfo(): String {
        val sb = StringBuilder()
        rechargeGearList?.forEach {
            // Tests the builder, not the index, so entries that appended nothing get no slash
            // before them.
            if (sb.isNotEmpty()) {
                sb.append("/")
            }
            // Null parts become empty, so money 6 with unit 元 and no desc gives "6元"; two gears
            // give "6元/30元".
            sb.append(it.money ?: "").append(it.moneyUnit ?: "").append(it.desc ?: "")
        }
        return sb.toString()
    }

    fun getTrackPayWayInfo(): String {
        val sb = StringBuilder()
        allZcList?.forEach {
            if (sb.isNotEmpty()) {
                sb.append("/")
            }
            sb.append(it.title)
        }
        return sb.toString()
    }

    /**
     * True only when both lists are non-null and non-empty.
     */
    fun isValid(): Boolean {
        return rechargeGearList.isNullOrEmpty().not() && allZcList.isNullOrEmpty().not()
    }
}
