package com.dz.business.reader

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.kvstore.KvNamespace
import com.dz.business.base.reader.ReaderMR
import com.dz.business.reader.ui.page.ReaderActivity
import com.dz.business.reader.ui.page.ReaderCatalogActivity
import com.dz.business.splash.ui.SplashActivity
import com.dz.foundation.base.module.AppModule
import data.BBaseKV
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

/** Job 13: the catalogue lists the book's chapters from the server, and a tap opens the reader there. */
@RunWith(RobolectricTestRunner::class)
class ReaderCatalogActivityTest {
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

    private fun findText(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The item view (the clickable row) holding the chapter name. */
    private fun rowOf(view: View): View {
        var v = view
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        return v
    }

    @Test
    fun listsTheChaptersAndATapOpensTheReaderAtThatChapter() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).also { opened += it }.setup().get()
        waitFor { splash.isFinishing }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.clearNextStartedActivities()
        ReaderMR.get().readerCatalog().apply {
            bookId = "11001"
            chapterId = "1100101"
        }.start()
        shadowOf(Looper.getMainLooper()).idle()
        val intent: Intent = app.nextStartedActivity
        assertEquals(ReaderCatalogActivity::class.java.name, intent.component?.className)
        val controller = Robolectric.buildActivity(ReaderCatalogActivity::class.java, intent)
        opened += controller
        val catalog = controller.setup().get()
        val root = catalog.window.decorView
        waitFor { findText(root, "第三章 入门试炼") != null }
        val third = findText(root, "第三章 入门试炼")
        assertNotNull(third)
        assertNotNull(findText(root, "第一章 山村少年"))

        assertTrue(rowOf(third!!).performClick())
        var next: Intent? = null
        waitFor { next = app.nextStartedActivity; next != null }
        assertEquals(ReaderActivity::class.java.name, next?.component?.className)
        // The reader it starts opens at the tapped chapter.
        val readerController = Robolectric.buildActivity(ReaderActivity::class.java, next)
        opened += readerController
        val layout = readerController.setup().get().findViewById<XoReader>(R.id.readerLayout)
        waitFor { layout.getCurrentDocInfo().fid == "1100103" }
        assertEquals("1100103", layout.getCurrentDocInfo().fid)
    }
}
