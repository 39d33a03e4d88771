/*
 * Holds a score banner's title and total score plus the book, chapter and score it refers to, and
 * as an ad slot config gives a view height from DimenUtils.dp2px(88f).
 */
package com.dz.business.reader.data

import com.dz.business.base.data.bean.BaseBean
import com.dz.foundation.base.utils.DimenUtils
import widget.AdSlotConfig

data class ScoreBannerInfo(
    //标题
    var title: String? = null,
    //总分
    var totalScore: Int? = null,
) : BaseBean(), AdSlotConfig {
    /**
     * Because these sit in the body, only title and totalScore take part in equals, hashCode and
     * copy.
     */
    var score: Int = 0 //已评分
    //书籍id
    var bookId: String? = null
    //书籍名称
    var bookName: String? = null
    //章节id
    var chapterId: String? = null
    //已评分
    var hasScored: Boolean = false

    override val viewHeight: Float = DimenUtils.dp2px(88f)
}
