package com.dz.business.recharge

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.kvstore.KvNamespace
import app.migration.BookDaoHolder
import com.dz.business.base.reader.ReaderMR
import com.dz.business.reader.ui.page.ReaderActivity
import com.dz.business.splash.ui.SplashActivity
import com.dz.foundation.base.module.AppModule
import data.BBaseKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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

/** Job 14: a paid chapter shows its lock page; buying it from the balance (1303 confirmPay) loads its text. */
@RunWith(RobolectricTestRunner::class)
class PaidChapterTest {
    private lateinit var server: Server
    private val opened = ArrayList<ActivityController<out Activity>>()

    @Before
    fun startServer() {
        server = Server.start(0)
        KvNamespace.clearAll()
        runBlocking(Dispatchers.IO) { BookDaoHolder.clear() }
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

    private fun visibleText(root: View, id: Int): TextView? =
        root.findViewById<TextView>(id)?.takeIf { it.isShown }

    @Test
    fun buysALockedChapterFromTheBalance() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).also { opened += it }.setup().get()
        waitFor { splash.isFinishing }
        // A reward of 30 coins; the book's chapters from the third on cost 20 each.
        assertEquals(30, server.grant(BBaseKV.userId, 30))

        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.clearNextStartedActivities()
        ReaderMR.get().reader().apply {
            bookId = "11005"
            chapterId = "1100503"
        }.start()
        shadowOf(Looper.getMainLooper()).idle()
        val intent: Intent = app.nextStartedActivity
        val reader = Robolectric.buildActivity(ReaderActivity::class.java, intent).also { opened += it }.setup().get()
        val root = reader.window.decorView

        // The lock page: price, balance and the buy button (status 4, the balance pays it).
        var button: TextView? = null
        waitFor { button = visibleText(root, com.dz.business.reader.R.id.btnAction); button != null }
        assertEquals("购买本章", button!!.text.toString())
        assertEquals(30, server.balance(BBaseKV.userId))

        button!!.performClick()
        val layout = reader.findViewById<XoReader>(com.dz.business.reader.R.id.readerLayout)
        waitFor { server.balance(BBaseKV.userId) == 10 && visibleText(root, com.dz.business.reader.R.id.btnAction) == null }
        assertEquals(10, server.balance(BBaseKV.userId))
        assertEquals("1100503", layout.getCurrentDocInfo().fid)
        assertTrue(visibleText(root, com.dz.business.reader.R.id.btnAction) == null)
    }
}
