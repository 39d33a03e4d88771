/*
 * Maps chapter info into cached chapter rows and writes book and chapter records through the DAOs
 * held by BookDaoHolder. insertOrUpdateChapter maps with toChapterEntity, stamps the current user
 * id, then upserts the row. checkBookAddToShelf reads the stored book, always upserts it as
 * shelved, and posts shelf events only when it was not shelved before. refreshBook and
 * checkBookAddToShelf return at once and do their database work in coroutines on the IO
 * dispatcher, while the suspend functions must run inside a coroutine.
 */
package com.dz.business.reader.load

import app.chapter.BookInfo2
import app.chapter.ChapterCache
import app.migration.BookDaoHolder
import com.dz.business.base.data.bean.BaseChapterInfo
import com.dz.business.base.shelf.ShelfEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import data.BBaseKV

class DBHelper {
    companion object {
        fun toChapterEntity(info: BaseChapterInfo): ChapterCache {
            return ChapterCache().apply {
                chapterId = info.chapterId.toString()
                bookId = info.bookId.toString()
                bookName = info.bookName
                chapterName = info.chapterName
                chapterNum = info.index
                content = info.content
                nextCid = info.nextChapterId
                preCid = info.preChapterId
                // A missing expiry date is stored as 0.
                expireTime = info.expireDate ?: 0
                // Null, empty or whitespace-only content gives -1, so the row counts as not
                // downloaded; any other text gives 1.
                download = if (info.content.isNullOrBlank()) -1 else 1
                ver = info.ver
                secretKey = info.secretKey
                wordNum = info.chapterWordNumber
                buyWay = info.buyWay
                charge = info.isCharge
            }
        }

        suspend fun insertOrUpdateChapter(info: BaseChapterInfo): ChapterCache {
            val chapterCache = toChapterEntity(info)
            // The user id is read from BBaseKV at call time, so the row belongs to whichever user
            // is current when it is saved.
            chapterCache.userId = BBaseKV.userId
            BookDaoHolder.chapterDao.insertOrUpdate(chapterCache)
            return chapterCache
        }

        /**
         * After chapters were bought, drops the book's cached chapters, so that they load again
         * with their content.
         */
        fun refreshBook(bookId: String) {
            // Fire-and-forget: the caller is not told when the delete finishes or whether it
            // fails.
            MainScope().launch(Dispatchers.IO) {
                BookDaoHolder.chapterDao.deleteChapters(bookId)
            }
        }

        /**
         * 检测书籍是否加入书架
         */
        fun checkBookAddToShelf(bookId: String, bookName: String? = null, coverWap: String? = null) {
            // The shelf state must be read before the upsert below, because insertBook sets
            // addToShelf to 1 and would hide whether the book was new to the shelf.
            MainScope().launch(Dispatchers.IO, block = {
                val book = BookDaoHolder.bookDao.getBook(bookId)
                val isAdd = book != null && book.addToShelf == 1
                // 自动加入书架
                insertBook(bookId, bookName = bookName, coverUrl = coverWap, inShelf = 1, status = null)
                if (!isAdd) {
                    // Events fire only on the change into the shelf: a book that is absent or
                    // stored with addToShelf 0 posts them, one already at 1 does not.
                    postBookAddToShelf(bookId)
                }
            })
        }

        private suspend fun postBookAddToShelf(bookId: String) {
            val bookInfo = BookDaoHolder.bookDao.getBook(bookId)
            bookInfo?.let {
                ShelfEvents.get().operationEvent.post(it)
            }
            // This event is posted even when the lookup above finds no book.
            ShelfEvents.get().objectsEvent.post(null)
        }


        /**
         * 保存书籍
         */
        suspend fun insertBook(
            bookId: String?,
            bookName: String?,
            coverUrl: String?,
            inShelf: Int?,
            status: Int?
        ) {
            // A null id returns without writing anything.
            if (bookId == null) return
            val bookDao = BookInfo2(bookId).apply {
                this.bookName = bookName
                this.coverUrl = coverUrl
                this.status = status
                // A null inShelf leaves addToShelf unset on the new object, while a null status is
                // still assigned.
                if (inShelf != null) {
                    addToShelf = inShelf
                }
            }
            // The single book is wrapped in an array and spread into the vararg parameter.
            BookDaoHolder.bookDao.insertOrUpdateBooks(*arrayOf(bookDao))
        }
    }
}
