/*
 * Seven nullable, read-only fields with no defaults, so each must be passed explicitly.
 */
package com.dz.business.base.data.bean

data class PressureApplicationVo(
    val imageType: Int?,
    val jumpUrl: String?,
    val operateId: String?,
    val sceneType: Int?,
    val sort: Int?,
    val title: String?,
    val userTacticInfo: UserTacticInfoBean?
) : BaseBean()
