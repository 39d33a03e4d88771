package com.dz.business.reader.data

import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.recharge.data.RechargePayWayBean

/**
 * The pay ways shown under a batch order or unlock gear; isValid false greys them all out.
 */
data class PayWayBean(
    var title: String? = null,
    var isValid: Boolean = true,
    var payWayItemList: List<RechargePayWayBean>? = null
) : BaseBean()
