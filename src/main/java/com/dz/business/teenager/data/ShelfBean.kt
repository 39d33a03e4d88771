/*
 * Wraps the list of Book entries, one per shelf item.
 */
package com.dz.business.teenager.data

import com.dz.business.base.data.bean.BaseBean

data class ShelfBean(
    val bookList: List<Book>
) : BaseBean()
