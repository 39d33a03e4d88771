package com.dz.business.bookdetail

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.dz.business.base.bookdetail.BookDetailMR
import com.dz.business.base.reader.intent.ReaderIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTestBase

/** Book detail (1111) with its score dialog, first chapter, reading hand-over and off-sale page. */
@RunWith(RobolectricTestRunner::class)
class BookDetailTest : AppTestBase() {
    private fun Activity.text(t: String) = text(t) { it.visibility == View.VISIBLE }

    private fun detail(bookId: String): Activity {
        BookDetailMR.get().bookDetail().apply { this.bookId = bookId }.start()
        return next()
    }

    @Test
    fun detailShowsTheBookAndItsFirstChapterAndHandsOverToTheReader() {
        newUser()
        shadowOf(app).clearNextStartedActivities()
        // The reader module opens the reader route; here the route is only recorded as it passes.
        val routed = recordRoutes()

        val page = detail("11001")
        waitFor { page.text("林远舟[著]") != null }
        assertNotNull(page.text("86万字 | 连载中"))
        assertNotNull(page.text("9.1"))
        assertNotNull(page.text("修仙"))
        assertNotNull(page.text("第五章 夜半剑鸣"))
        assertNotNull(page.text("第一章 山村少年"))
        assertEquals("开始阅读", page.findViewById<TextView>(R.id.tvRead).text)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tagRankRoot).visibility)

        // The score's info icon opens the star breakdown.
        page.findViewById<View>(R.id.ivPrompting).performClick()
        waitFor { page.text("560人评分") != null && page.findViewById<View>(R.id.peopleItem1) != null }
        assertNotNull(page.findViewById<View>(R.id.peopleItem5))

        // Reading on from the first chapter opens the reader at this book.
        page.findViewById<View>(R.id.tvReadNextChapter).performClick()
        idle()
        assertEquals("11001", (routed.last { it.action == "reader" } as ReaderIntent).bookId)

        // A book taken off sale shows the off-sale page instead of its details.
        val gone = detail("11012")
        waitFor { gone.text("该书已下架") != null }
        assertEquals(View.GONE, gone.findViewById<View>(R.id.nsvLayout).visibility)
    }
}
