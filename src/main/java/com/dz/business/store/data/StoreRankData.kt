/*
 * Groups rank page lists with hasMore and lastIndexId; every field is nullable and read-only.
 */
package com.dz.business.store.data

import com.dz.business.base.data.bean.BaseBean

data class StoreRankData(
    val bankChannelVoList: List<BankChannelVo>?,
    val hasMore: Int?,
    val lastIndexId: String?,
    val rankList: List<RankBook>?,
    val rankSubChannelVoList: List<RankSubChannelVo>?
) : BaseBean()
