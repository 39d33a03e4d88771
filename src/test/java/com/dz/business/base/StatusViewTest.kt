package com.dz.business.base

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.kvstore.KvNamespace
import com.dz.business.base.bookdetail.BookDetailMR
import com.dz.business.splash.ui.SplashActivity
import com.dz.foundation.base.module.AppModule
import data.BBaseKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import privacy.PrivacyAgreement
import server.Server
import java.time.Duration

/** Job 4: the shared status view: loading, then the error view when the server is away, and its refresh button. */
@RunWith(RobolectricTestRunner::class)
class StatusViewTest {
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

    private fun <T : Activity> open(controller: ActivityController<T>): T {
        opened += controller
        return controller.setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(50)
        }
    }

    private fun View.texts(): List<TextView> = when {
        !isShown -> emptyList()
        this is TextView -> listOf(this)
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun Activity.text(t: String): TextView? = window.decorView.texts().firstOrNull { it.text.toString() == t }

    @Test
    fun errorViewRefreshesThePageOnceTheServerIsBack() {
        val splash = open(Robolectric.buildActivity(SplashActivity::class.java))
        waitFor { splash.isFinishing }
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).clearNextStartedActivities()
        val port = server.port()
        server.stop()

        BookDetailMR.get().bookDetail().apply { bookId = "11001" }.start()
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val page = open(Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent))
        waitFor { page.text("当前网络欠佳，点击重新尝试") != null }
        val refresh = page.window.decorView.findViewById<TextView>(R.id.btnAction)
        assertEquals("刷新", refresh.text.toString())

        server = Server.start(port)
        refresh.performClick()
        waitFor { page.text("林远舟[著]") != null }
        assertNotNull(page.text("林远舟[著]"))
        assertEquals(null, page.text("当前网络欠佳，点击重新尝试"))
    }
}
