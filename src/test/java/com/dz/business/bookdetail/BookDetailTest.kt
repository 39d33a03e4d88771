package com.dz.business.bookdetail

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.kvstore.KvNamespace
import app.router.ext.RouteInterceptorBase
import app.router.ext.RouteManager
import com.dz.business.base.bookdetail.BookDetailMR
import com.dz.business.base.reader.intent.ReaderIntent
import com.dz.business.splash.ui.SplashActivity
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.router.RouteIntent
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

/** Job 11: book detail (1111) with its score dialog, first chapter, reading hand-over and off-sale page. */
@RunWith(RobolectricTestRunner::class)
class BookDetailTest {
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
        visibility != View.VISIBLE -> emptyList()
        this is TextView -> listOf(this)
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun Activity.text(t: String): TextView? = window.decorView.texts().firstOrNull { it.text.toString() == t }

    private fun detail(bookId: String): Activity {
        BookDetailMR.get().bookDetail().apply { this.bookId = bookId }.start()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return open(Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent))
    }

    @Test
    fun detailShowsTheBookAndItsFirstChapterAndHandsOverToTheReader() {
        val splash = open(Robolectric.buildActivity(SplashActivity::class.java))
        waitFor { splash.isFinishing }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        // The reader module opens the reader route; here the route is only recorded as it passes.
        val routed = ArrayList<RouteIntent>()
        RouteManager.getInstance().addInterceptor(object : RouteInterceptorBase {
            override val priority = 0
            override fun intercept(routeIntent: RouteIntent, interceptCallback: RouteInterceptorBase.Callback) {
                routed += routeIntent
                interceptCallback.proceed(routeIntent)
            }
        })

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
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("11001", (routed.last { it.action == "reader" } as ReaderIntent).bookId)

        // A book taken off sale shows the off-sale page instead of its details.
        val gone = detail("11012")
        waitFor { gone.text("该书已下架") != null }
        assertEquals(View.GONE, gone.findViewById<View>(R.id.nsvLayout).visibility)
    }
}
