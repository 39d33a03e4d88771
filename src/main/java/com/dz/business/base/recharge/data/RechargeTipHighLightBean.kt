/*
 * One highlighted span of tip text, with its action and jump target.
 */
package com.dz.business.base.recharge.data

import com.dz.business.base.data.bean.BaseBean

data class RechargeTipHighLightBean(
  var action: String,
  var text: String,
  var jumpUrl: String,
) : BaseBean()
