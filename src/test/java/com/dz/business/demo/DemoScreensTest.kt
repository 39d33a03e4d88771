package com.dz.business.demo

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.kvstore.KvNamespace
import app.migration.BookDaoHolder
import com.dz.business.base.demo.DemoMR
import com.dz.business.base.search.SearchMR
import com.dz.business.splash.ui.SplashActivity
import com.dz.foundation.base.module.AppModule
import data.BBaseKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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

/** Job 28: the debug entry of the search page, the action list, the demo menu and its database page. */
@RunWith(RobolectricTestRunner::class)
class DemoScreensTest {
    private lateinit var server: Server
    private val opened = ArrayList<ActivityController<out Activity>>()

    @Before
    fun startServer() {
        runBlocking(Dispatchers.IO) { BookDaoHolder.clear() }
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

    private fun next(): Activity {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return open(Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent))
    }

    private fun View.texts(): List<TextView> = when {
        !isShown -> emptyList()
        this is TextView -> listOf(this)
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun Activity.text(t: String): TextView? = window.decorView.texts().lastOrNull { it.text.toString().startsWith(t) }

    @Test
    fun debugEntryAndDemoMenuOpenTheirScreens() {
        val splash = open(Robolectric.buildActivity(SplashActivity::class.java))
        waitFor { splash.isFinishing }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.clearNextStartedActivities()

        // The search page's debug entry: a long press on "search" with the debug keyword.
        SearchMR.get().search().start()
        val search = next()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        search.findViewById<EditText>(com.dz.business.search.R.id.editSearch).setText("dztest123")
        search.findViewById<View>(com.dz.business.search.R.id.tvSearch).performLongClick()
        val actions = next()
        assertEquals("ActionListActivity", actions.javaClass.simpleName)

        // An empty deep link goes nowhere; the device-units button shows its dialog.
        actions.text("deeplink跳转")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(app.peekNextStartedActivity())
        actions.text("设备单位信息")!!.performClick()
        waitFor { actions.text("设备型号") != null }
        assertNotNull(actions.text("设备型号"))

        // The demo menu's database page writes a hundred books and says so.
        DemoMR.get().demo().start()
        val menu = next()
        menu.text("数据库")!!.performClick()
        val db = next()
        db.text("插入")!!.performClick()
        waitFor { db.text("插入成功") != null }
        assertNotNull(db.text("插入成功"))
    }
}
