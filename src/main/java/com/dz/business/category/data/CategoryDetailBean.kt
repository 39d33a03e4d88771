/*
 * Holds category books, optional condition data and an Int hasMore flag; the body-declared page
 * (default 1) stays outside equals, copy and toString.
 */
package com.dz.business.category.data

import com.dz.business.base.data.bean.BaseBean

data class CategoryDetailBean(
    var bookList: List<CategoryBookBean>?,
    var categorySecondVo: CategoryConditionBean?,
    var hasMore: Int
) : BaseBean() {

    var page:Int = 1
}
