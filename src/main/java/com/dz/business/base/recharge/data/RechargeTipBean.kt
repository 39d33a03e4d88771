package com.dz.business.base.recharge.data

import com.dz.business.base.data.bean.BaseBean

/** Description: 充值 温馨提示 */
data class RechargeTipBean(
  var title: String? = "温馨提示",
  var content: String? = "",
  var highLightList: ArrayList<RechargeTipHighLightBean>? = null,
) : BaseBean()
