/*
 * Suggested books with an optional keyword; equality compares both fields.
 */
package com.dz.business.search.data

import com.dz.business.base.data.bean.BaseBean

data class SearchAssociateBean(
    var suggestVoList: List<SearchBookInfo>,
    var keyWord: String? = null
) : BaseBean()
