package com.dz.business.category.data

import com.dz.business.base.data.bean.BaseBean

/**
 * Both lists and each of their entries may be null.
 */
data class CategoryMainData(
    val categoryChannelList: List<CategoryChannel?>?,
    val categoryList: List<Category?>?
) : BaseBean()
