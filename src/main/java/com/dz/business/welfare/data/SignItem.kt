package com.dz.business.welfare.data

import com.dz.business.base.data.bean.BaseBean

/**
 * 福利中心-签到-签到列表
 */
data class SignItem(
    val award: Int,
    val status: Int,
    val text: String,
    val today: Int
) : BaseBean()
