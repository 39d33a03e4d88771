/*
 * Two nullable strings without defaults, so callers must pass both, even null.
 */
package com.dz.business.base.data.bean

data class UserInfoVo(
    var blackWord: String?,
    var redWord: String?
) : BaseBean()
