package com.dz.business.shelf

import android.view.View
import app.chapter.BookInfo2
import app.migration.BookDaoHolder
import com.dz.business.base.reader.intent.ReaderIntent
import com.dz.business.base.shelf.ShelfMR
import com.dz.business.shelf.data.UserReadRecordVo
import com.dz.business.shelf.network.ShelfApi
import com.dz.business.shelf.ui.page.ReadRecordActivity
import com.dz.foundation.network.onSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppTestBase

/** Read records from the reading the app uploads, edit and delete (1115), and a record's hand-over to the reader. */
@RunWith(RobolectricTestRunner::class)
class ReadRecordActivityTest : AppTestBase() {
    @Before
    fun emptyBooks() = clearBooks()

    private fun records(page: ReadRecordActivity) =
        page.mViewBinding.rv.allCells.mapNotNull { it.data as? UserReadRecordVo }

    private fun recordView(page: ReadRecordActivity, index: Int): View = page.mViewBinding.rv.getChildAt(index)

    @Test
    fun readRecordsListEditDeleteAndOpenTheReader() {
        newUser()
        // Three books read, as the reader keeps them; the shelf's request (1101) uploads the progress.
        runBlocking(Dispatchers.IO) {
            for ((bid, cid) in listOf("11001" to "1100102", "11002" to "1100203", "11004" to "1100401")) {
                BookDaoHolder.bookDao().insertOrUpdateBooks(BookInfo2(bid).apply {
                    addToShelf = 1
                    needUploadRecord = 1
                    curCid = cid
                })
            }
        }
        var uploaded = false
        ShelfApi.get().fetchShelfList().setParams("").onSuccess { uploaded = true }.send()
        waitFor { uploaded }
        val routes = recordRoutes()

        // The route opens the page, which lists the three records (1107).
        ShelfMR.get().readRecord().start()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val page = open(Robolectric.buildActivity(ReadRecordActivity::class.java, next))
        waitFor { records(page).size == 3 }
        assertEquals(setOf("11001", "11002", "11004"), records(page).map { it.bookId }.toSet())
        assertEquals("读至 第三章 红月之夜", records(page).single { it.bookId == "11002" }.whichChapter)

        // Edit mode; delete with nothing selected asks nothing.
        assertTrue(page.mViewBinding.tvEdit.performClick())
        idle()
        assertEquals(View.VISIBLE, page.mViewBinding.readRecordDelete.visibility)
        assertTrue(page.mViewBinding.readRecordDelete.mViewBinding.tvDelete.performClick())
        idle()
        assertNull(page.window.decorView.findViewById<View>(R.id.tvDetermine))

        // One record selected and deleted (1115): the list reloads without it and leaves edit mode.
        val gone = records(page)[0].bookId
        assertTrue(recordView(page, 0).performClick())
        assertEquals("已选1本", page.mViewBinding.readRecordDelete.mViewBinding.tvCheck.text.toString())
        // A second tap on the same button counts after the click handler's 500 ms.
        idleFor(600)
        assertTrue(page.mViewBinding.readRecordDelete.mViewBinding.tvDelete.performClick())
        var sure: View? = null
        waitFor { page.window.decorView.findViewById<View>(R.id.tvDetermine).also { sure = it } != null }
        assertTrue(sure!!.performClick())
        waitFor { records(page).size == 2 }
        assertTrue(records(page).none { it.bookId == gone })
        assertEquals(View.GONE, page.mViewBinding.readRecordDelete.visibility)

        // A tap on a record sends the reader route at the chapter reached.
        val first = records(page)[0]
        assertTrue(recordView(page, 0).performClick())
        waitFor { routes.any { it.action == "reader" } }
        val reader = routes.last { it.action == "reader" } as ReaderIntent
        assertEquals(first.bookId, reader.bookId)
        assertEquals(first.chapterId, reader.chapterId)
    }
}
