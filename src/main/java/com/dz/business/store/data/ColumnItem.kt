package com.dz.business.store.data

import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.data.bean.StrategyInfo
import com.dz.business.base.data.bean.UserTacticInfoBean
import com.dz.business.track.trace.SourceNode

/**
 * One item of a store column: a book (id is the book id the reader opens, img its cover), a
 * banner or category entry (action a deep link), or in a rank column one rank whose items are its
 * books. The vars are filled in by the client.
 */
data class ColumnItem(
    val id: String?,
    val title: String?,
    val desc: String?,
    val img: String?,
    val action: String?,
    val bookCoverTag: Int?,
    val bookMark: List<String>?,
    val rankVo: RankVo?,
    val items: MutableList<ColumnItem>?,
    var isHasRedDot: Int?,
    val userTacticInfo: UserTacticInfoBean?,
    val bigDataDotInfoVo: StrategyInfo?,
) : BaseBean() {
    var sourceNode: SourceNode? = null
    var outColumnId: String? = null
    var type: String? = null
    var template: String? = null
}
