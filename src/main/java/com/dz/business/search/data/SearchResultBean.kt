/*
 * Result page with integer hasMore; page, defaulting to 1, and keyWord are excluded from equality.
 */
package com.dz.business.search.data

import com.dz.business.base.data.bean.BaseBean

data class SearchResultBean(
    var bookList: MutableList<SearchBookInfo>?,
    var recommendBookVo: RecommendBookVo?,
    var hasMore: Int,
) : BaseBean() {
    var page: Int = 1
    var keyWord: String? = null
}
