/*
 * One book-status filter option with a label and a selection flag that is unchecked by default.
 */
package com.dz.business.category.data

import com.dz.business.base.data.bean.BaseBean

data class BookStatusBean(
    var bookStatus: Int,
    var name: String,
    var isCheck: Boolean = false
) : BaseBean()
