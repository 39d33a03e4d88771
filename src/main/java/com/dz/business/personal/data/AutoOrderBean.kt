/*
 * Holds a list of Book entries with an Int hasMore and a string pageFlag.
 */
package com.dz.business.personal.data

import com.dz.business.base.data.bean.BaseBean

data class AutoOrderBean(
    val books: List<Book>,
    val hasMore: Int,
    val pageFlag: String
) : BaseBean()
