/*
 * Mutable rule, title and user info, each nullable, no defaults.
 */
package com.dz.business.base.data.bean

data class RuleBean(
    var rule: String?,
    var title: String?,
    var userInfoVo: UserInfoVo?,
) : BaseBean()
