/*
 * Recommended book block; keyWord, recommendType and isEmpty are body properties, so equality and
 * copy ignore them.
 */
package com.dz.business.search.data

import com.dz.business.base.data.bean.BaseBean

data class RecommendBookVo(
    var bookList: MutableList<SearchBookInfo>?,
    var rankId: Int,
    var title: String,
    var actionUrl: String
) : BaseBean() {
    var keyWord: String? = null
    var recommendType: Int? = null
    var isEmpty = false
}
