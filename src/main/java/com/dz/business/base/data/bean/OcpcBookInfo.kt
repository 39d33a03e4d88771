/*
 * Extends BaseBookInfo with two nullable strings that default to null.
 */
package com.dz.business.base.data.bean

data class OcpcBookInfo(
    var readNumTips: String? = null,
    var tag: String? = null
) : BaseBookInfo()
