/*
 * Holds one page of reading-history records with its paging flag and more-pages marker.
 */
package com.dz.business.shelf.data

import com.dz.business.base.data.bean.BaseBean

data class ReadRecordBean(
    val hasMore: Int?,
    val pageFlag: String,
    var userReadRecordVos: List<UserReadRecordVo>?
) : BaseBean()
