/*
 * Adds an id, tags, title and user tactic info to the base book info, and as an ad slot config
 * reports a view height taken from DimenUtils.dp2px(148f).
 */
package com.dz.business.reader.data

import com.dz.business.base.data.bean.BaseBookInfo
import com.dz.business.base.data.bean.UserTacticInfoBean
import com.dz.foundation.base.utils.DimenUtils
import widget.AdSlotConfig

data class RecommendBookInfo(
    ////书籍id
    var id: String? = null,
    var tags: List<String>? = null,
    var title: String? = null,
    var userTacticInfo: UserTacticInfoBean? = null,
) : BaseBookInfo(), AdSlotConfig {
    override val viewHeight: Float = DimenUtils.dp2px(148f)
    /**
     * Body properties, set after construction and left out of equals, hashCode and copy.
     */
    var currentBookId: String = ""
    var currentBookName: String = ""
}
