/*
 * Holds one store channel's nullable fields, any of which may be absent.
 */
package com.dz.business.store.data

import com.dz.business.base.data.bean.BaseBean

data class StoreChannel(
    val channelId: String?,
    val channelName: String?,
    val isCheck: Int?,
    val channelType: Int?,
    val channelLink: String?
) : BaseBean()
