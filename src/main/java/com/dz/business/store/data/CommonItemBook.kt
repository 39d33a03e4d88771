package com.dz.business.store.data

import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.data.bean.StrategyInfo
import com.dz.business.track.trace.SourceNode

/**
 *
 * @param author String 作者
 * @param bookAlias String 书别名
 * @param bookId String 书ID
 * @param bookName String 书名
 * @param coverWap String 封面图
 * @param introduction String 简介
 * @param roleName String 别称
 * @param status Int 状态
 * @param statusTips String 字数和状态
 * @param totalWordSize String 总字数
 */
data class CommonItemBook(
    val author: String?,
    val bookAlias: String?,
    val bookId: String?,
    val bookName: String?,
    val coverWap: String?,
    val introduction: String?,
    val roleName: String?,
    val status: Int?,
    val statusTips: String?,
    val totalWordSize: String?,
    val bigDataDotInfoVo: StrategyInfo?
) : BaseBean() {
    /**
     * Declared in the body rather than the constructor, so equals, hashCode, toString and copy
     * ignore it. A copy starts with null and needs it set again.
     */
    var sourceNode: SourceNode? = null
}
