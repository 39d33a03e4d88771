package com.dz.business.reader.vm

import com.dz.business.base.network.HttpResponseModel
import com.dz.business.base.shelf.ShelfEvents
import com.dz.business.base.welfare.WelfareVMContract
import com.dz.business.reader.data.BookEndFid
import com.dz.business.reader.data.GetAddShelfStatusBean
import com.dz.business.reader.data.WidgetReportData
import com.dz.business.reader.load.LoadState
import com.dz.foundation.base.utils.LogUtils2
import com.dz.foundation.base.utils.ServerClock
import app.migration.BookDaoHolder
import app.chapter.BookInfo2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import reader.data.ReaderKV

private const val TAG = "ReaderVM"

/**
 * 加载上一章，书末标识时直接跳转到其上一章
 * @param onNoMorePage 是否为最后一页
 * @param isPreViewPayPage 是否章节预览页
 */
suspend fun loadPreChapterAfterCheck(onNoMorePage: Boolean, isPreViewPayPage: Boolean) {
    // Read both ids once so every later step uses the same pair, even across suspension.
    val curBookId = bookId
    val curChapterId = chapterId

    // A book-end fid marks the page after the last chapter, so skip the content loader and load
    // the chapter before it.
    if (BookEndFid.isEndFid(fid)) {
        BookEndFid.parseFid(fid).apply {
            loadChapter(preChapterId)
        }
    } else {
        if (!curChapterId.isNullOrBlank()) {
            contentLoader.loadPreChapter(
                onNoMorePage,
                curBookId,
                curChapterId,
                callback = PreChapterCallback(
                    onNoMorePage, isPreViewPayPage
                )
            )
        } else {
            // With no chapter id nothing can load, so report a LoadState(0) error instead.
            loadCallback.setListener(
                LoadState(0).apply {
                    errorMessage = "找不到当前章节id"
                }
            )
        }
    }

}

/**
 * 按接口返回的收藏状态更新当前书籍，并同步本地库与书架
 */
private suspend fun saveAddShelfStatus(addShelfStatus: GetAddShelfStatusBean) {
    // If no book is held, nothing is saved or posted.
    val book = shelfLiveData.value ?: return
    book.isAddToShelf = addShelfStatus.onTheShelf
    BookDaoHolder.bookDao().insertOrUpdateBooks(book)
    ShelfEvents.get().addShelfBookEvent.post(book)
    LogUtils2.debug(
        TAG,
        "refreshAddShelfStatus bookAddToShelf bookId=${book.bookName}"
    )
}

private suspend fun fetchCurBookEntity(): BookInfo2? = withContext(Dispatchers.IO) {
    BookDaoHolder.bookDao().findBook(bookId)
}

private suspend fun fetchFirstShelBookEntity(): BookInfo2? = withContext(Dispatchers.IO) {
    BookDaoHolder.bookDao().getLatestBook()
}

/**
 * 将当前书籍排到书架首位
 */
private suspend fun updateFirstBookIndex(curBook: BookInfo2, firstShelBookEntity: BookInfo2) {
    // Only bid and the fields set below are filled. If the first book's index is 5, this book gets
    // 4 and sorts ahead. With no index, shelfIndex stays unset.
    val update = BookInfo2(curBook.bid).apply {
        val index = firstShelBookEntity.shelfIndex
        if (null != index) {
            shelfIndex = index - 1
        }
        updateTime = ServerClock.elapsedAtSync
        needUploadRecord = 1
    }
    BookDaoHolder.bookDao().updateBooks(update)
    LogUtils2.debug(
        "updateBookShelfIndex",
        "update firstBook=${firstShelBookEntity.bookName} first index=${firstShelBookEntity.shelfIndex}"
    )
}

/**
 * 标记当前书籍已读完
 */
private suspend fun updateReadEndStatus(): Unit = withContext(Dispatchers.IO) {
    // Only bid and readToEnd are set, so other stored fields are not touched here.
    BookInfo2(bookId).apply {
        readToEnd = 1
    }.also {
        BookDaoHolder.bookDao().insertOrUpdateBooks(it)
    }
}

/**
 * 福利挂件上报成功后记录状态并通知福利模块
 */
private val welfareWidgetReport: (HttpResponseModel<WidgetReportData>) -> Unit = { it ->
    if (it.data?.code == 200) {
        // Only a code of 200 inside the response data counts as success.
        ReaderKV.setReportWidgetStart(true)
        WelfareVMContract.instance.coinCount.post(21)
    }
}
