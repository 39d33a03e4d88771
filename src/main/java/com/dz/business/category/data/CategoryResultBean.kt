/*
 * Holds a non-null book list and an Int hasMore. Page defaults to 1 and keyWord defaults to null.
 */
package com.dz.business.category.data

import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.data.bean.BaseBookInfo

data class CategoryResultBean(
    var bookList: List<BaseBookInfo>,
    var hasMore: Int,
    var page:Int = 1,
    var keyWord:String? = null
) : BaseBean()
