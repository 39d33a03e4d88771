package com.dz.business.store.data

import com.dz.business.base.data.bean.BaseBean

/** One tab of the rank page (boys, girls, ...): isDefault 1 is the one opened first. */
data class BankChannelVo(
    val rankChannelId: String?,
    val title: String?,
    val isDefault: Int?,
) : BaseBean()
