/*
 * Holds the same book fields as WelfareWidgetBookData, but without chapterId.
 */
package com.dz.business.welfare.data

import com.dz.business.base.data.bean.BaseBean

data class WelfareWidgetData(
    val bookCover: String,
    val bookId: String,
    val bookName: String,
    val chapter: Int
) : BaseBean()
