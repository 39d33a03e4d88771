/*
 * Five read-only nullable strings without defaults; every argument is required at construction.
 */
package com.dz.business.base.data.bean

data class UserTacticInfoBean(
    val groupId: String?,
    val groupName: String?,
    val optName: String?,
    val tacticId: String?,
    val tacticName: String?
):BaseBean()
