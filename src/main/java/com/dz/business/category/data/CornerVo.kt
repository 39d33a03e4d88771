/*
 * Pairs a nullable title with a nullable type, both read-only.
 */
package com.dz.business.category.data

import com.dz.business.base.data.bean.BaseBean

data class CornerVo(
    val title: String?,
    val type: String?
) : BaseBean()
