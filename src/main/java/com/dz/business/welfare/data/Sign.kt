package com.dz.business.welfare.data

import com.dz.business.base.data.bean.BaseBean

/**
 * 福利中心-签到实体
 */
data class Sign(
    val award: Int,
    val buttonText: String,
    val items: List<SignItem>,
    val signed: Int,
    val taskType: Int,
    val actionType: Int
) : BaseBean()
