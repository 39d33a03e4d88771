/*
 * Carries a numeric status and a message text for password results.
 */
package com.dz.business.teenager.data

import com.dz.business.base.data.bean.BaseBean

data class PasswordBean(
    val msg: String,
    val status: Int
) : BaseBean()
