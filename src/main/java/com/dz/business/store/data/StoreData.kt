package com.dz.business.store.data

import com.dz.business.base.data.bean.BaseBean

/**
 * 书城态实体
 */
data class StoreData(
    val channelList: List<StoreChannel>?,
    val columnList: List<StoreColumn>?,
    val hasMore: Int?,
    val countDown: Long?,
) : BaseBean()
