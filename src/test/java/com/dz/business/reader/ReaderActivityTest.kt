package com.dz.business.reader

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.kvstore.KvNamespace
import app.migration.BookDaoHolder
import com.dz.business.base.reader.ReaderMR
import com.dz.business.reader.data.BookEndFid
import com.dz.business.reader.ui.page.ReaderActivity
import com.dz.business.splash.ui.SplashActivity
import com.dz.foundation.base.module.AppModule
import data.BBaseKV
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import privacy.PrivacyAgreement
import reader.xo.widgets.XoReader
import server.Server
import java.time.Duration

/** Job 12: the reader opens a book at a chapter from the server, turns to the next one, and keeps the place. */
@RunWith(RobolectricTestRunner::class)
class ReaderActivityTest {
    private lateinit var server: Server
    private val opened = ArrayList<ActivityController<out Activity>>()

    @Before
    fun startServer() {
        server = Server.start(0)
        KvNamespace.clearAll()
        BBaseKV.testHost = "127.0.0.1:${server.port()}"
        PrivacyAgreement.setAgreed(true)
        AppModule.onAgreeProtocol(true)
    }

    @After
    fun closeAndStopServer() {
        opened.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        server.stop()
    }

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(50)
        }
    }

    /** Sends the `reader` route as the app does and opens the screen it starts. */
    private fun openReader(bookId: String, chapterId: String): ReaderActivity {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.clearNextStartedActivities()
        ReaderMR.get().reader().apply {
            this.bookId = bookId
            this.chapterId = chapterId
        }.start()
        shadowOf(Looper.getMainLooper()).idle()
        val intent: Intent = app.nextStartedActivity
        assertEquals(ReaderActivity::class.java.name, intent.component?.className)
        val controller = Robolectric.buildActivity(ReaderActivity::class.java, intent)
        opened += controller
        return controller.setup().get()
    }

    @Test
    fun opensTheChapterAskedForTurnsOnAndSavesTheProgress() {
        // The launcher's init (1001) gives the user id that the reader's commands need.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).also { opened += it }.setup().get()
        waitFor { splash.isFinishing }
        val reader = openReader("11001", "1100102")
        val layout = reader.findViewById<XoReader>(R.id.readerLayout)
        waitFor { layout.getCurrentDocInfo().fid == "1100102" }
        assertEquals("1100102", layout.getCurrentDocInfo().fid)
        assertEquals("第二章 白衣老者", layout.getCurrentDocInfo().chapterName)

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
    }

    @Test
    fun pastTheLastChapterComesTheBookEndWithARecommendation() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).also { opened += it }.setup().get()
        waitFor { splash.isFinishing }
        val reader = openReader("11008", "1100802")
        val layout = reader.findViewById<XoReader>(R.id.readerLayout)
        waitFor {
            if (layout.getCurrentDocInfo().fid == "1100802") layout.turnNextPage(false)
            BookEndFid.isEndFid(layout.getCurrentDocInfo().fid)
        }
        // 1303 offset 1 past the last chapter (status 6): the book-end page, still being written, and
        // another book to read on.
        val texts = ArrayList<String>()
        fun collect(v: View) {
            if (v is TextView && v.isShown) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(reader.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("作者正在努力更新中", "继续阅读", "看过本书的人还在看")))
    }
}
