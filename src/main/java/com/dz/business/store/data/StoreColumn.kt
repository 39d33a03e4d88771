/*
 * Models a store column whose constructor fields come from data, while body fields are assigned
 * later.
 */
package com.dz.business.store.data

import com.dz.business.base.data.bean.BaseBean

/**
 * 书城栏实体
 */
data class StoreColumn(
    val items: MutableList<ColumnItem>?,
    val template: String?,
    val title: String?,
    val type: String?,
    val subTitle: String?,
    val sex: String?,
    val id: String?,
) : BaseBean() {
    /**
     * Body properties stay out of equals, hashCode, toString and copy.
     */
    var channelId: String? = null
    var channelName: String? = null
    var extendAny: BaseBean? = null
    var hasTitleLine: String? = ""
}
