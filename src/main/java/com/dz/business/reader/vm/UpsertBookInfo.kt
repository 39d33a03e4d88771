/*
 * Copies a book's metadata into its stored record, creating the record when none exists, then
 * saves it and posts it to shelfLiveData; because insertOrUpdateBook calls this on the IO
 * dispatcher, postValue is used.
 */
package com.dz.business.reader.vm

import com.dz.business.base.data.bean.BaseBookInfo
import app.migration.BookDaoHolder
import app.chapter.BookInfo2

internal suspend fun ReaderVM.upsertBookInfo(bookInfo: BaseBookInfo) {
    // A null bookId becomes an empty-string key.
    val bookId = bookInfo.bookId.orEmpty()
    var bookEntity: BookInfo2? = BookDaoHolder.bookDaoWrapper.getBook(bookId)
    if (bookEntity == null) {
        bookEntity = BookInfo2(bookId)
    }
    // 将bookInfo字段更新到bookEntity，source字段为空时不更新
    bookEntity.bookName = bookInfo.bookName
    bookEntity.coverUrl = bookInfo.coverWap
    bookEntity.introduction = bookInfo.introduction
    bookEntity.unit = bookInfo.unit
    if (!bookInfo.source.isNullOrEmpty()) {
        bookEntity.source = bookInfo.source
    }
    bookEntity.totalChapterNum = bookInfo.totalChapterNum
    bookEntity.status = bookInfo.status
    // A null add_to_shelf keeps the stored flag, while the fields above are overwritten
    // unconditionally.
    bookInfo.add_to_shelf?.run {
        bookEntity.addToShelf = this
    }
    BookDaoHolder.bookDaoWrapper.insertOrUpdateBooks(bookEntity)
    shelfLiveData.postValue(bookEntity)
}
