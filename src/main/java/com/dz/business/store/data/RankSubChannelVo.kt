/*
 * Describes one ranking sub-channel; rankId is the only non-null field, while isDefault, channelId
 * and channelName stay reassignable.
 */
package com.dz.business.store.data

import com.dz.business.base.data.bean.BaseBean

data class RankSubChannelVo(
    val desc: String?,//分类简介
    var isDefault: Int?,//是否默认展示
    val rankId: String,//分类id
    val showDateType: Int?,//分类样式
    val title: String?,//分类名字

    var channelId: String?,
    var channelName: String?
    ) : BaseBean()
