package com.dz.business.base.recharge.data

import com.dz.business.base.data.bean.BaseBean

/** 支付方式model */
data class RechargePayWayBean(
  var check: Int? = 0, // 默认是否选中
  var descId: String, // 渠道ID
  var icon: String, // 渠道图标
  var title: String, // 渠道名称
) : BaseBean() {
  /**
   * These flags sit in the class body, so equals, hashCode, toString and copy ignore them.
   */
  var isSelected: Boolean = false // 是否选中
  var isSupportSelectedMoney: Boolean = false // 是否已支持选中其余金额面额
  var mPosition: Int = 0 // 当前点击的支付渠道position
  var isValid: Boolean = true // 当前支付渠道可用（灰色不可点击状态）
}
