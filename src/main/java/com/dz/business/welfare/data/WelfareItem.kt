/*
 * Groups a list of DailyItem entries under one integer task type.
 */
package com.dz.business.welfare.data

import com.dz.business.base.data.bean.BaseBean

data class WelfareItem(
    val items: List<DailyItem>,
    /** 任务类型 */
    val taskType: Int
) : BaseBean()
