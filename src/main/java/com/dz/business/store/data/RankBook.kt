package com.dz.business.store.data

import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.data.bean.StrategyInfo
import com.dz.business.track.trace.SourceNode

/**
 * @param bookAlias String 书别名
 * @param bookId String 书ID
 * @param bookMark List<String> 书标签
 * @param bookName String 书名
 * @param coverWap String 封面
 * @param desc String 小说简介
 * @param introduction String 书介绍
 * @param roleName String 书角色
 * @param status Int 状态
 * @param statusTips String 状态和字数
 * @param bigDataDotInfoVo StrategyInfo
 * @param rankIndex Int
 */
data class RankBook(
    val author: String?,
    val bookAlias: String?,
    val bookId: String?,
    val bookMark: List<String>?,
    val bookName: String?,
    val coverWap: String?,
    val desc: String?,
    val introduction: String?,
    val roleName: String?,
    val status: Int?,
    val statusTips: String?,
    val bigDataDotInfoVo: StrategyInfo?,
    var rankIndex: Int?
) : BaseBean() {
    /**
     * Body properties sit outside the data class equality, unlike rankIndex. A copy resets them to
     * null, so set them again after copying.
     */
    var rankType: String? = null

    /**
     * Starts null until assigned after construction.
     */
    var sourceNode: SourceNode? = null
}
