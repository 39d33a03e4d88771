package com.dz.business.reader

import android.content.Intent
import app.migration.BookDaoHolder
import com.dz.business.base.reader.ReaderMR
import com.dz.business.reader.data.BookEndFid
import com.dz.business.reader.ui.page.ReaderActivity
import data.BBaseKV
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import reader.xo.widgets.XoReader
import testing.AppTestBase

/** Job 12: the reader opens a book at a chapter from the server, turns to the next one, and keeps the place. */
@RunWith(RobolectricTestRunner::class)
class ReaderActivityTest : AppTestBase() {
    /** Sends the `reader` route as the app does and opens the screen it starts. */
    private fun openReader(bookId: String, chapterId: String): ReaderActivity {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.clearNextStartedActivities()
        ReaderMR.get().reader().apply {
            this.bookId = bookId
            this.chapterId = chapterId
        }.start()
        idle()
        val intent: Intent = app.nextStartedActivity
        assertEquals(ReaderActivity::class.java.name, intent.component?.className)
        return open(Robolectric.buildActivity(ReaderActivity::class.java, intent), false)
    }

    @Test
    fun opensTheChapterAskedForTurnsOnAndSavesTheProgress() {
        // The launcher's init (1001) gives the user id that the reader's commands need.
        newUser()
        val reader = openReader("11001", "1100102")
        val layout = reader.findViewById<XoReader>(R.id.readerLayout)
        waitFor { layout.getCurrentDocInfo().fid == "1100102" }
        assertEquals("1100102", layout.getCurrentDocInfo().fid)
        assertEquals("第二章 白衣老者", layout.getCurrentDocInfo().chapterName)

        // A second on the chapter before turning, whose reading time (1313) is reported for it.
        idleFor(1500)
        // The chapter fits one page, so the next page is the next chapter (1303 offset 1 or the preload).
        // A turn before the next chapter is preloaded stays on this page, so it is tried again.
        waitFor {
            if (layout.getCurrentDocInfo().fid != "1100103") layout.turnNextPage(false)
            layout.getCurrentDocInfo().fid == "1100103"
        }
        assertEquals("1100103", layout.getCurrentDocInfo().fid)

        // The place is kept in the book table for the next opening.
        var saved: String? = null
        waitFor { saved = runBlocking { BookDaoHolder.bookDao.getBook("11001")?.curCid }; saved == "1100103" }
        assertNotNull(saved)
        assertEquals("1100103", saved)
        // The time read on the chapter left is reported for it (1313); two chapters read (1301
        // addBookshelfChapterNum) put the book, not on the user's shelf before, there (1102).
        waitFor { server.lastRead(BBaseKV.userId, "11001") == "1100102" && server.onShelf(BBaseKV.userId, "11001") }
        assertEquals("1100102", server.lastRead(BBaseKV.userId, "11001"))
        assertTrue(server.onShelf(BBaseKV.userId, "11001"))
    }

    @Test
    fun pastTheLastChapterComesTheBookEndWithARecommendation() {
        newUser()
        val reader = openReader("11008", "1100802")
        val layout = reader.findViewById<XoReader>(R.id.readerLayout)
        waitFor {
            if (layout.getCurrentDocInfo().fid == "1100802") layout.turnNextPage(false)
            BookEndFid.isEndFid(layout.getCurrentDocInfo().fid)
        }
        // 1303 offset 1 past the last chapter (status 6): the book-end page, still being written, and
        // another book to read on.
        val texts = reader.window.decorView.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("作者正在努力更新中", "继续阅读", "看过本书的人还在看")))
    }
}
