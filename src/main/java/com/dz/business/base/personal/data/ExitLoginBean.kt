/*
 * Pairs a nullable ConfigInfo and a nullable UserInfo in a BaseBean. Both default to null, so
 * building it with no arguments leaves both unset, and both can be replaced later.
 */
package com.dz.business.base.personal.data

import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.data.bean.ConfigInfo
import com.dz.business.base.data.bean.UserInfo

data class ExitLoginBean(
    var configVo: ConfigInfo? = null,
    var userInfoVo: UserInfo? = null
) : BaseBean()
