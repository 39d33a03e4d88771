package com.dz.business.welfare.data

import com.dz.business.base.data.bean.BaseBean

/**
 * 福利中心-签到-日常任务关联推送信息
 */
data class PushInfo(
    val title: String,
    val body: String
) : BaseBean()
