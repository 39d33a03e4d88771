/*
 * Holds a nullable title and subtitle plus an optional Int type that defaults to null.
 */
package com.dz.business.personal.data

import com.dz.business.base.data.bean.BaseBean

data class AccountSelectorInfo(
    var title: String?,
    var subTitle: String?,
    var type: Int? = null
) : BaseBean()
