package com.dz.business.category.data

import com.dz.business.base.data.bean.BaseBean

/**
 * Both lists may be null.
 */
data class CategoryMainData(
    val categoryChannelList: List<CategoryChannel>?,
    val categoryList: List<Category>?
) : BaseBean()
