/*
 * Wraps the book table's DAO as suspend functions. The room helper passes each Java-style DAO
 * method the caller's Continuation, then either returns its result at once or suspends until it
 * arrives. Each instance takes its DAO from the shared RepositoryDataBase instance when
 * constructed. Writes either delete by key or upsert: an existing row is rewritten with the book's
 * own update query, and a missing one is inserted with fresh timestamps.
 */
package com.dz.business.repository.dao.wrapper

import app.book.dao.BookInfoDao
import app.chapter.BookInfo2
import app.chapter.ref.BookRowId
import com.dz.business.repository.db.RepositoryDataBase
import com.dz.foundation.base.utils.ServerClock
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Calls a DAO method that is written Java-style, with its Continuation, as a suspend call. */
internal suspend inline fun <T> room(crossinline call: (Continuation<T>) -> Any?): T =
    suspendCoroutineUninterceptedOrReturn { call(it) }

class BookDaoWrapper {

    companion object {
        /**
         * Kept in the companion, so every BookDaoWrapper instance shares this one lock.
         */
        private val mutex = Mutex()
    }

    private val bookDao: BookInfoDao

    init {
        bookDao = RepositoryDataBase.getInstance().getBookDao()
    }

    suspend fun deleteAllBooks() = room<Int> { bookDao.deleteAll(it) }

    suspend fun deleteBooks(vararg bids: String) = room<Int> { bookDao.deleteByBids(bids, it) }

    suspend fun deleteBookByRowId(rowId: Int) {
        bookDao.deleteByRowId(rowId)

    }

    suspend fun deleteBooksNotOnShelf() = room<Int> { bookDao.deleteNotOnShelf(it) }

    suspend fun deleteBooksByIds(bids: List<String>) = room<Int> { bookDao.deleteOnShelfByBids(bids, it) }


    suspend fun getBooks() = room<List<BookInfo2>> { bookDao.getAllBooks(it) }

    /**
     * Check-then-write upsert, where the row id lookup picks update or insert. Only new rows get
     * createTime and updateTime, each from its own clock read, so the two can differ slightly.
     */
    suspend fun insertOrUpdateBook(book: BookInfo2) {
        val rowId = room<BookRowId?> { c -> bookDao.getRowIdByBid(book.bid, c) }
        if (rowId != null) {
            room<Any?> { c -> bookDao.rawQuery(book.buildUpdateQuery(), c) }
        } else {
            book.createTime = ServerClock.currentTimeMillis()
            book.updateTime = ServerClock.currentTimeMillis()
            room<LongArray> { c -> bookDao.insertBooks(arrayOf(book), c) }
        }
    }

    suspend fun insertOrUpdateBooks(vararg books: BookInfo2) {
        // Holding the shared lock for the whole batch stops two concurrent batches from both
        // finding no row for the same bid and inserting it twice. Direct insertOrUpdateBook calls
        // do not take this lock.
        mutex.withLock {
            books.forEach {
                insertOrUpdateBook(it)
            }
        }
    }

    suspend fun getBook(bid: String?) = room<BookInfo2?> { bookDao.getBookByBid(bid, it) }

    suspend fun getPendingBooks() = room<List<BookInfo2>> { bookDao.getShelfBooksNeedUpload(it) }

    suspend fun getAllBookList() = room<List<BookInfo2>> { bookDao.getShelfBooks(it) }


    suspend fun getLatestBook() = room<BookInfo2?> { bookDao.getFirstShelfBook(it) }

    suspend fun updateBooks(vararg books: BookInfo2){
        books.forEach {
            // Runs each book's own update query, with no existence check and no lock.
            room<Any?> { c -> bookDao.rawQuery(it.buildUpdateQuery(), c) }
        }

    }
}
