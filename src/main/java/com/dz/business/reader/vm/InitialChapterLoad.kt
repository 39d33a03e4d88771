package com.dz.business.reader.vm

import android.text.TextUtils
import com.dz.business.base.reader.intent.ReaderIntent
import com.dz.business.reader.network.LoadOneChapterParamBean
import app.migration.BookDaoHolder
import app.chapter.BookInfo2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Local progress replaces intent.currentPos when a stored book exists, unless the intent names
 * a different chapter than the saved one; the intent's source,
 * when present, overrides and is written back.
 */
internal suspend fun ReaderVM.loadInitialChapter(intent: ReaderIntent, isFirstOpenChapter: Boolean) {
    var source = intent.routeSource
    var bookId = intent.bookId
    var chapterId = intent.chapterId
    var curCid: String? = null
    var curPos = intent.currentPos ?: 0
    // 首次进入查询本地数据库
    val localBook = withContext(Dispatchers.IO) {
        BookDaoHolder.bookDaoWrapper.getBook(bookId)
    }
    localBook?.run {
        shelfLiveData.value = this
        // 记录阅读进度
        curCid = this.curCid
        curPos = this.curPos
        // source 为空时取本地书籍记录的
        if (TextUtils.isEmpty(source)) {
            source = this.source
        } else {
            // 书架的bookEntity需要更新source进入
            val bookEntity = BookInfo2(bookId).apply {
                this.source = source
            }
            // This entity carries only bookId and source before updateBooks.
            BookDaoHolder.bookDaoWrapper.updateBooks(bookEntity)
        }
    }
    // Set before loadChapterOf so the loader uses the resolved source.
    contentLoader.setSource(source)
    // 未指定章节时使用本地记录的阅读章节
    if (TextUtils.isEmpty(chapterId)) {
        // A chapter given in the intent wins; the saved chapter is used only when none is given.
        if (!curCid.isNullOrEmpty()) {
            chapterId = curCid
        }
    } else if (chapterId != curCid) {
        curPos = intent.currentPos ?: 0
    }
    loadChapterWithCallback(
        LoadOneChapterParamBean(
            bookId = bookId,
            chapterId = chapterId
        ), ChapterContentListener(this, chapterId, isFirstOpenChapter, curPos)
    )
}
