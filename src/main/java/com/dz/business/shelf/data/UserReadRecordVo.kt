package com.dz.business.shelf.data

import com.dz.business.base.data.bean.BaseBean

/**
 * 用户阅读记录
 */
data class UserReadRecordVo(
    val bookId: String,
    val bookName: String, //书籍名称
    val chapterId: String,
    val coverWap: String,
    val userId: String,
    val whichChapter: String,
    var editMode: Boolean? = false,
    var isSelected: Boolean = false,
    var contentPosition: String,//	内容位置
    var mOrigin: String? = "", //来源标记
) : BaseBean()
