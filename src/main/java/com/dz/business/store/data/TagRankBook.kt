/*
 * Describes one book in a tag rank list; constructor fields are nullable, and rankIndex is a var,
 * so it can be reassigned after construction.
 */
package com.dz.business.store.data

import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.data.bean.StrategyInfo
import com.dz.business.track.trace.SourceNode

data class TagRankBook(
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
    val totalChapterNum: Int?,
    val unit: Int?,
    var rankIndex: Int?,
    val bigDataDotInfoVo: StrategyInfo?,
) : BaseBean() {
    /**
     * Starts null and is left out of equals, hashCode and copy.
     */
    var sourceNode: SourceNode? = null
}
