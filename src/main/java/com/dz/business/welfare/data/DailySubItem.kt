package com.dz.business.welfare.data

import com.dz.business.base.data.bean.BaseBean

/**
 * 福利中心-签到-子任务列表
 */
data class DailySubItem(
    val award: Int,
    val minute: Long,
    val status: Int
) : BaseBean()
