package com.dz.business.reader

import android.content.Intent
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import app.migration.BookDaoHolder
import com.dz.business.base.reader.ReaderMR
import com.dz.business.reader.data.BookEndFid
import com.dz.business.reader.network.LoadOneChapterRequest
import com.dz.business.reader.ui.page.ReaderActivity
import com.dz.business.reader.utils.ReaderStyles
import com.dz.foundation.network.DzNetWorkManager
import data.BBaseKV
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import reader.xo.block.AppendBlockView
import reader.xo.config.AnimType
import reader.xo.config.ReaderConfigs
import reader.xo.widgets.XoReader
import testing.AppTestBase

/** The reader opens a book at a chapter from the server, turns to the next one, and keeps the place. */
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
        // The chapters, loaded with sendSync (1303), leave the network manager once answered.
        val requests = DzNetWorkManager::class.java.getDeclaredField("requests").apply { isAccessible = true }
        assertTrue(waitFor { (requests.get(null) as Set<*>).none { it is LoadOneChapterRequest } })

        // The place is kept in the book table for the next opening, also once the book is on the
        // shelf: the time read on the chapter left is reported (1313), and two chapters read (1301
        // addBookshelfChapterNum) put the book, not on the user's shelf before, there (1102).
        fun saved() = runBlocking { BookDaoHolder.bookDao.getBook("11001") }
        waitFor {
            saved().let { it?.addToShelf == 1 && it.curCid == "1100103" } &&
                server.readSeconds(BBaseKV.userId) > 0 && server.onShelf(BBaseKV.userId, "11001")
        }
        val book = saved()
        assertEquals(1, book?.addToShelf)
        assertEquals("1100103", book?.curCid)
        assertTrue(server.readSeconds(BBaseKV.userId) > 0)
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

        // The reminder for the update, on the page beside the preview of the next book: 1315 counts it.
        val push = reader.text("催更(0人)")!!
        waitFor { push.getGlobalVisibleRect(Rect()) }
        assertTrue(push.getGlobalVisibleRect(Rect()))
        reader.tap("催更(0人)")
        waitFor { reader.text("已催(1人)") != null }
        assertNotNull(reader.text("已催(1人)"))
        assertEquals("催更成功，作者更新后会第一时间通知你", lastToast())
    }

    @Test
    fun theLastChapterEndsWithTheScoreBlockThatTakesAScore() {
        newUser()
        val reader = openReader("11001", "1100105")
        // 1306 names a score block for the last chapter; it is drawn below the chapter's text.
        waitFor { reader.text("提交") != null }
        var block: View = reader.text("提交")!!
        while (block !is AppendBlockView) block = block.parent as View
        assertTrue(block.top >= ReaderConfigs.getPaddingTop())
        reader.tap("提交")
        waitFor { lastToast() == "评分成功，感谢您的评价" }
        assertEquals("评分成功，感谢您的评价", lastToast())
    }

    @Test
    fun theMenuChoosesNightModeAndScrolling() {
        newUser()
        val reader = openReader("11001", "1100102")
        val layout = reader.findViewById<XoReader>(R.id.readerLayout)
        waitFor { layout.getCurrentDocInfo().fid == "1100102" }
        // The middle of the page opens the menu; its background row holds the four colours and night.
        val backgrounds = reader.findViewById<View>(R.id.compMenuBg).findViewById<ViewGroup>(R.id.drv)
        // A long press there is no tap: the menu stays shut. It waits for the chapters on either
        // side, whose loading lays the pages out again and drops a touch under way.
        waitFor { layout.getContentPageCount("1100101") > 0 && layout.getContentPageCount("1100103") > 0 }
        val pressed = SystemClock.uptimeMillis()
        layout.dispatchTouchEvent(MotionEvent.obtain(pressed, pressed, MotionEvent.ACTION_DOWN, layout.width / 2f, layout.height / 2f, 0))
        idleFor(ViewConfiguration.getLongPressTimeout() + 100L)
        layout.dispatchTouchEvent(MotionEvent.obtain(pressed, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, layout.width / 2f, layout.height / 2f, 0))
        assertFalse(waitFor(20) { backgrounds.isShown })
        waitFor {
            if (!backgrounds.isShown) {
                val time = SystemClock.uptimeMillis()
                for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                    layout.dispatchTouchEvent(MotionEvent.obtain(time, time, action, layout.width / 2f, layout.height / 2f, 0))
                }
            }
            backgrounds.childCount == 5
        }
        assertFalse(ReaderStyles.isNightMode())
        backgrounds.getChildAt(4).performClick()
        assertTrue(ReaderStyles.isNightMode())
        // The page-turn row: up and down scrolls.
        reader.findViewById<View>(R.id.compTurnPage).findViewById<ViewGroup>(R.id.drv).getChildAt(1).performClick()
        assertEquals(AnimType.SCROLL, ReaderConfigs.getAnimType())

        // With the notice and the menu put away, drags scroll on into the next chapter, the first
        // one starting on the chapter's end block.
        reader.tap("点击查看详情")
        val root = reader.window.decorView
        fun touch(action: Int, time: Long, x: Float, y: Float) =
            root.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis(), root.width / 2f, root.height / 2f)
        touch(MotionEvent.ACTION_UP, SystemClock.uptimeMillis(), root.width / 2f, root.height / 2f)
        waitFor {
            val r = Rect(0, root.height / 2, root.width, root.height / 2)
            reader.text("查看《青山问剑》的简介")?.getGlobalVisibleRect(r)
            val down = SystemClock.uptimeMillis()
            touch(MotionEvent.ACTION_DOWN, down, r.exactCenterX(), r.exactCenterY())
            for (i in 1..10) touch(MotionEvent.ACTION_MOVE, down, r.exactCenterX(), r.exactCenterY() - i * root.height / 40f)
            touch(MotionEvent.ACTION_UP, down, r.exactCenterX(), r.exactCenterY() - root.height / 4f)
            layout.getCurrentDocInfo().fid == "1100103"
        }
        assertEquals("1100103", layout.getCurrentDocInfo().fid)
    }
}
