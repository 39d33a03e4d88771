/*
 * Holds four read-only nullable strings in a BaseBean; any of them may be missing, so readers must
 * handle null.
 */
package com.dz.business.base.personal.data

import com.dz.business.base.data.bean.BaseBean

data class ExchangeUserInfoVos(
    val amountInfo: String?,
    val lastPayInfo: String?,
    val svipLeftDays: String?,
    val title: String?
) : BaseBean()
