/*
 * Carries a book's score summary and per-star counts; only comScore and commentTips can be
 * reassigned.
 */
package com.dz.business.bookdetail.data

import com.dz.business.base.data.bean.BaseBean

data class BookScoreVo(
    val isShowDetail: Int,
    var comScore: String,
    var commentTips: String,
    val fiveStarNum: Int,
    val fourStarNum: Int,
    val threeStarNum: Int,
    val twoStarNum: Int,
    val oneStarNum: Int,
) : BaseBean()
