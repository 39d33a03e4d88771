/*
 * Holds nullable settings for opening a book: book info, bookshelf and preload numbers, TTS and
 * voice options, operation data and three ad configurations, all carried as one BaseBean subclass.
 */
package com.dz.business.reader.data

import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.data.bean.BaseBookInfo
import com.dz.business.base.data.bean.BaseOperationBean

/**
 * Only operating lacks a default, so every constructor call must pass it, even as null.
 */
data class BookOpenBean(
    var addBookshelfChapterNum: Int? = null,
    var addBookshelfTime: Int? = null,
    var bookInfo: BaseBookInfo? = null,
    var ownTts: Int? = null,
    var preloadNum: Int? = null,
    var preloadPrevChapter: Int? = null,
    var ttsEnable: Int? = null,
    var voiceListConf: VoiceListConf? = null,
    var onTheShelf: Int? = null,
    var bookIsFirst: Int? = null,
    var isFirstTimeRead: Int? = null,
    val operating: BaseOperationBean?,
    var bookAdvertBottomVo: BookAdConfigInfo? = null,
    var bookAdvertInsertVo: BookAdConfigInfo? = null,
    var bookAdvertNoticeVo: BookAdConfigInfo? = null
) : BaseBean()
