/*
 * Fetches the BookInfo2 record for the constructor's book id from the book DAO, as a suspend call.
 */
package com.dz.business.reader.vm

import app.migration.BookDaoHolder
import app.chapter.BookInfo2

class BookEntityQueryBlock(private val intentBookId: String) {

    suspend operator fun invoke(): BookInfo2? {
        return BookDaoHolder.bookDao().getBook(intentBookId)
    }
}
