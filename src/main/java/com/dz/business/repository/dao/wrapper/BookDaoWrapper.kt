package com.dz.business.repository.dao.wrapper

import app.book.dao.BookInfoDao
import app.chapter.BookInfo2
import com.dz.business.repository.db.RepositoryDataBase
import com.dz.foundation.base.utils.ServerClock
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class BookDaoWrapper {

    companion object {
        /**
         * In the companion, so every BookDaoWrapper instance shares one lock and concurrent batch
         * upserts run one after another.
         */
        private val mutex = Mutex()
    }

    private val bookDao: BookInfoDao

    init {
        bookDao = RepositoryDataBase.instance.getBookDao()
    }

    suspend fun deleteAllBooks() = bookDao.deleteAll()

    suspend fun deleteBooks(bids: Array<String>) = bookDao.deleteByBids(*bids)

    suspend fun deleteBookByRowId(rowId: Int) {
        bookDao.deleteByRowId(rowId)

    }

    suspend fun countBooks() = bookDao.deleteNotOnShelf()

    suspend fun deleteBooksByIds(rowIds: List<String>) = bookDao.deleteOnShelfByBids(rowIds)


    suspend fun getBooks() = bookDao.getAllBooks()

    suspend fun insertOrUpdateBook(it: BookInfo2) {
        // An existing row for this bid is updated through the built query; only new rows get both
        // timestamps from the server clock.
        val r = bookDao.getRowIdByBid(it.bid)
        if (r != null) {
            bookDao.rawQuery(it.buildUpdateQuery())
        } else {
            it.createTime = ServerClock.currentTimeMillis()
            it.updateTime = ServerClock.currentTimeMillis()
            bookDao.insertBooks(it)
        }
    }

    suspend fun insertOrUpdateBooks(books: Array<BookInfo2>) {
        // The lock covers the whole lookup-then-insert loop. insertOrUpdateBook must not take this
        // lock itself, since kotlinx Mutex is not reentrant.
        mutex.withLock {
            books.forEach {
                insertOrUpdateBook(it)
            }
        }
    }

    suspend fun getBook(bid: String?) = bookDao.getBookByBid(bid)

    suspend fun getPendingBooks() = bookDao.getShelfBooksNeedUpload()

    suspend fun getAllBookList() = bookDao.getShelfBooks()


    suspend fun getLatestBook() = bookDao.getFirstShelfBook()

    /**
     * Runs without the mutex and never inserts rows.
     */
    suspend fun updateBooks(books: Array<BookInfo2>){
        books.forEach {
            bookDao.rawQuery(it.buildUpdateQuery())
        }

    }
}
