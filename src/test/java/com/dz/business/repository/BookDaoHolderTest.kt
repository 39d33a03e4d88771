package com.dz.business.repository

import app.chapter.BookInfo2
import app.chapter.ChapterCache
import app.migration.BookDaoHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookDaoHolderTest {
    // Room refuses blocking calls on the main thread, which is the test's thread here.
    private fun io(block: suspend () -> Unit) = runBlocking(Dispatchers.IO) { block() }

    // The database outlives each test, so every test starts from empty tables.
    @Before
    fun emptyTables() = io { BookDaoHolder.clear() }

    private suspend fun store(bid: String, cid: String) {
        BookDaoHolder.bookDaoWrapper.insertOrUpdateBooks(BookInfo2(bid).apply {
            bookName = "Book $bid"
            addToShelf = 1
            curCid = cid
        })
        BookDaoHolder.chapterDaoWrapper.insertOrUpdate(ChapterCache().apply {
            bookId = bid
            chapterId = cid
            content = "text of $cid"
            download = 1
        })
    }

    @Test
    fun storesABookAndAChapterAndReadsThemBack() = io {
        store("b1", "c1")
        assertEquals("Book b1", BookDaoHolder.bookDao().getBook("b1")?.bookName)
        assertEquals("text of c1", BookDaoHolder.chapterDao().getChapterByCid("b1", "c1")?.content)

        // A book stored again is updated in place: the shelf still holds one copy, at the new chapter.
        BookDaoHolder.wrapper.insertOrUpdateBooks(BookInfo2("b1").apply { curCid = "c2" })
        val shelf = BookDaoHolder.getWrapper().getAllBookList()
        assertEquals(listOf("b1"), shelf.map { it.bid })
        assertEquals("c2", shelf[0].curCid)
    }

    @Test
    fun deletesShelfBooksWithTheirChapters() = io {
        store("b2", "c3")
        store("b3", "c4")
        BookDaoHolder.bookDao.deleteBooksByIds(listOf("b2"))
        BookDaoHolder.chapterDao.deleteChapters("b2")
        assertNull(BookDaoHolder.get().getBook("b2"))
        assertNull(BookDaoHolder.chapterDaoWrapper().getChapterByCid("b2", "c3"))
        assertEquals("Book b3", BookDaoHolder.instance().getBook("b3")?.bookName)
    }
}
