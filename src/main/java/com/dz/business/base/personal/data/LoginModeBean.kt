/*
 * Holds a nullable Int login mode and a nullable appId string; callers must check either one for
 * null before using it.
 */
package com.dz.business.base.personal.data

import com.dz.business.base.data.bean.BaseBean

data class LoginModeBean(
    val loginMode: Int?,
    val appId: String?
) : BaseBean()
