package com.dz.business.reader.data

import com.dz.business.base.data.bean.BaseBean

/**
 * Reply of 1304 (catalogue): the book and a page of its chapters, starting at startIndex.
 */
data class CatalogInfoBaseBean(
    var bookId: String? = null,
    var bookName: String? = null,
    var author: String? = null,
    var coverWap: String? = null,
    var totalChapterNum: Int? = null,
    /** 1: batch download is offered, with batchBtnText on its button. */
    var supportBatch: Int? = null,
    var batchBtnText: String? = null,
    var startIndex: Int? = null,
    var chapterList: List<CatalogChapterInfo>? = null
) : BaseBean()

data class CatalogChapterInfo(
    var chapterId: String? = null,
    var chapterName: String? = null,
    var chapterIndex: Int? = null,
    /** 1: a paid chapter not bought yet. */
    var hasLock: Int? = null
) : BaseBean()
