/*
 * Groups three mutable lists of filter options: book statuses, sort options and word-number
 * options.
 */
package com.dz.business.category.data

import com.dz.business.base.data.bean.BaseBean

data class CategoryConditionBean(
    var bookStatusVoList: MutableList<BookStatusBean>,
    var sortList: MutableList<SortBean>,
    var wordNumList: MutableList<WordNumBean>
) : BaseBean()
