/*
 * Fully nullable, mutable record of amount, ctime, month and title strings plus a showMonth flag,
 * extending RefreshLoadMoreChildBean.
 */
package com.dz.business.personal.data

import com.dz.business.personal.base.RefreshLoadMoreChildBean

data class ConsumeRecordVo(
    var amount: String?,
    var ctime: String?,
    var month: String?,
    var title: String?,
    var showMonth: Boolean?
) : RefreshLoadMoreChildBean()
