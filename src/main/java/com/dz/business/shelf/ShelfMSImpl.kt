/*
 * Implements ShelfService for the shelf module: it supplies the shelf fragment, reads the latest
 * local book, reports ShelfVM's loaded flag and adds one book to the shelf through ShelfApi.
 * requestShelf sends the book and merges the server's shelf with local books. It posts the merged
 * ShelfBean on ShelfInsideEvents, then reports the first returned book to the callback and on
 * ShelfEvents.
 */
package com.dz.business.shelf

import androidx.fragment.app.Fragment
import app.chapter.BookInfo2
import app.migration.BookDaoHolder
import com.dz.business.base.shelf.ShelfCallback
import com.dz.business.base.shelf.ShelfEvents
import com.dz.business.base.shelf.ShelfService
import com.dz.business.shelf.data.ShelfRequestBook
import com.dz.business.shelf.network.ShelfApi
import com.dz.business.shelf.ui.page.ShelfFragment
import com.dz.business.shelf.utils.ShelfDataUtil
import com.dz.business.shelf.vm.ShelfVM
import com.dz.foundation.network.onEnd
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import kotlinx.coroutines.runBlocking

class ShelfMSImpl : ShelfService {

    override fun getFragment(): Fragment {
        return ShelfFragment()
    }

    override fun getShelfData(): BookInfo2? {
        // runBlocking blocks the calling thread until the DAO query returns.
        return runBlocking { BookDaoHolder.wrapper.getLatestBook() }
    }

    override fun requestShelf(
        bookId: String,
        chapterId: String?,
        source: String,
        addType: String,
        callback: ShelfCallback,
    ) {
        // callback.loading works as a busy flag: a call made while a request is in flight returns
        // without sending. It is set just before sending and reset in onEnd.
        if (callback.loading) {
            return
        }
        val requestBooks =
            ArrayList<ShelfRequestBook>().apply {
                val requestBook =
                    ShelfRequestBook().apply {
                        this.bookId = bookId
                        // A null chapterId is sent as an empty string.
                        this.chapterId = chapterId?:""
                        this.source = source
                    }
                add(requestBook)
            }
        callback.loading = true
        ShelfApi.get().fetchReadHistory().setAddParams(
            1,
            bookList = requestBooks,
            addType = addType,
        ).onStart {
                // The callback's onComplete runs when the request starts, before any result
                // arrives.
                callback.onComplete()
            }.onSuccess {
                if (it?.data == null) {
                    return@onSuccess
                }
                // A response without data or without bookshelfBooks stops here, without calling
                // the callback.
                val bookshelfBooks = it.data?.bookshelfBooks ?: return@onSuccess
                // The merge runs even when bookshelfBooks is empty, and its result is posted from
                // the lambda.
                ShelfDataUtil.mergeServerLocalBooks(
                    it.data!!,
                ) { mergeData ->
                    ShelfInsideEvents.get().shelfBeanEvent.post(mergeData)
                }
                // Only the first returned book is reported. It is marked addToShelf 1 before
                // callback.onSuccess and the operationEvent post, and a null first element reports
                // nothing.
                if (bookshelfBooks.size > 0) {
                    bookshelfBooks[0]?.let {
                        val book = it.toBookEntity(0)
                        book.addToShelf = 1
                        callback.onSuccess(book)
                        ShelfEvents.get().operationEvent.post(book)
                    }
                }
            }.onError {
                callback.onError(it)
            }.onEnd {
                callback.loading = false
            }.send()
    }


    /**
     * Reads a flag held on ShelfVM itself, not on a ShelfVM instance.
     */
    override fun isShelfLoaded(): Boolean = ShelfVM.isShelfLoaded


}
