/*
 * Holds a nullable list of PressureApplicationVo items; null and empty differ.
 */
package com.dz.business.base.data.bean

data class ShortcutBean(
    val pressureApplicationVoList: List<PressureApplicationVo>?
) : BaseBean()
