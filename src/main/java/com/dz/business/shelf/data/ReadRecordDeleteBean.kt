package com.dz.business.shelf.data

import com.dz.business.base.data.bean.BaseBean

/**
 * 阅读历史删除
 */
data class ReadRecordDeleteBean(val isDelete: Int) : BaseBean()
