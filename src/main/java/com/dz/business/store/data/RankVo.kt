package com.dz.business.store.data

import com.dz.business.base.data.bean.BaseBean

/**
 * @param index String 下标
 * @param rankName String 排行簇名字
 * @param tagId String 标签ID
 * @param tagName String 标签名字
 */
data class RankVo(
    val index: String?,
    val rankName: String?,
    val tagId: String?,
    val tagName: String?
) : BaseBean()
