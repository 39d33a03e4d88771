package com.dz.business.reader.ui.component

/**
 * CatalogItemComp 对应数据源
 */
data class ChapterItemBean(
    /**
     * 章节名称
     */
    var chapterName: String?,

    /**
     * 章节id
     */
    var chapterId: String?,

    /**
     * 章节序号
     */
    var chapterIndex: Int?,

    /**
     * 章节状态，1 为正在阅读的章节
     */
    var readType: Int?,

    /**
     * 是否加锁；1：加锁
     */
    var hasLock : Int?)
