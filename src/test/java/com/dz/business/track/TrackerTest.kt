package com.dz.business.track

import android.app.Activity
import android.os.Looper
import app.kvstore.KvNamespace
import com.dz.business.base.web.WebMR
import com.dz.business.splash.ui.SplashActivity
import com.dz.business.web.ui.page.WebActivity
import com.dz.foundation.base.module.AppModule
import data.BBaseKV
import org.junit.After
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
import server.Server
import server.WebCommands
import track.SourceTracker
import java.time.Duration

/** Job 27: a page's view goes as a Hive log through LogPoster to the test host, with its source traced. */
@RunWith(RobolectricTestRunner::class)
class TrackerTest {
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

    @Test
    fun pageViewReachesTheLogServerWithItsSource() {
        val splash = open(Robolectric.buildActivity(SplashActivity::class.java))
        waitFor { splash.isFinishing }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.clearNextStartedActivities()

        // The page's JS hands the app a source node; the next route opened without one carries it.
        SourceTracker.putSource(com.dz.business.track.trace.SourceNode.parseJson("""{"origin":"h5","channelId":"web"}""")!!)
        WebMR.get().webViewPage().apply { url = "http://127.0.0.1:${server.port()}/h5/web" }.start()
        val intent = app.nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val web = open(Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent))
        assertTrue((web as WebActivity).getRouteSource()!!.contains("\"origin\":\"h5\""))

        waitFor { WebCommands.hiveLogs().any { it.contains("\"ptype\":\"web\"") } }
        assertTrue(WebCommands.hiveLogs().toString(), WebCommands.hiveLogs().any { it.contains("\"ptype\":\"web\"") })
    }
}
