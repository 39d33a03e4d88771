package com.dz.business.reader.data

import com.dz.business.base.data.bean.BaseBean

/**
 * <b>@description: </b>
 * 批量加载章节信息返回
 */
data class BatchLoadChapterData(
    /**
     * 章节id集合
     */
    val chapterIdList: List<String>?,
    /**
     * 加载状态
     */
    val status: Int?,
    /**
     * 加载数据（章节列表中）的起始序
     */
    val startIndex:Int?,
    /**
     * 加载数据（章节列表中）的结尾序
     */
    val endIndex:Int?,
    /**
     * 提示文字
     */
    val msg:String?
):BaseBean()
