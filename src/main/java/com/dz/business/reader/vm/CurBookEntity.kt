/*
 * Fetches the stored record for the view model's bookId, possibly null.
 */
package com.dz.business.reader.vm

import app.migration.BookDaoHolder
import app.chapter.BookInfo2

internal suspend fun ReaderVM.getCurBookEntity(): BookInfo2? {
    return BookDaoHolder.bookDaoWrapper.getBook(bookId)
}
