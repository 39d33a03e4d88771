package com.dz.business.splash

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.kvstore.KvNamespace
import com.dz.business.main.ui.MainActivity
import com.dz.business.splash.ui.SplashActivity
import com.dz.foundation.base.module.AppModule
import data.BBaseKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import privacy.PrivacyAgreement
import server.Server
import java.time.Duration

/** Jobs 1 and 2: the launcher's consent and init, then the home screen, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private lateinit var server: Server

    @Before
    fun startServer() {
        server = Server.start(0)
        // A new install: the app's settings outlive a test in this JVM.
        KvNamespace.clearAll()
        BBaseKV.testHost = "127.0.0.1:${server.port()}"
    }

    /** The app's singletons outlive a test, so its screens close with it. */
    private val opened = ArrayList<ActivityController<out Activity>>()

    @After
    fun closeAndStopServer() {
        opened.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        server.stop()
    }

    private fun <T : Activity> open(controller: ActivityController<T>): T {
        opened += controller
        return controller.setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** Lets the background threads and the main looper run until [done] holds (at most 5 s). */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(50)
        }
    }

    private fun Activity.tap(id: Int) = assertTrue(window.decorView.findViewById<View>(id).performClick())

    private fun launch(): Activity = open(Robolectric.buildActivity(SplashActivity::class.java))

    @Test
    fun firstRunAsksConsentOnceMoreAfterRefusalThenRunsInit() {
        val splash = launch()
        splash.tap(R.id.btnRefuse)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(PrivacyAgreement.isAgreed())
        // The second chance; agreeing there stores the consent and sends init (1001).
        splash.tap(R.id.tvDetermine)
        waitFor { splash.isFinishing }
        assertTrue(PrivacyAgreement.isAgreed())
        assertTrue(BBaseKV.userId.isNotEmpty())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun laterLaunchOpensTheHomeScreenWhereOneBackAsksForASecond() {
        // As the app starts once the user has agreed.
        PrivacyAgreement.setAgreed(true)
        AppModule.onAgreeProtocol(true)
        // The first launch makes the user, whom the server sends to the guide; the next one goes home.
        val first = launch()
        waitFor { first.isFinishing }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        val second = launch()
        waitFor { second.isFinishing }
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        val main = open(Robolectric.buildActivity(MainActivity::class.java, next))
        assertNotNull(main.findViewById<View>(com.dz.business.main.R.id.bottomBar))
        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val toast = ShadowDialog.getLatestDialog().window!!.decorView.findViewById<TextView>(com.dz.platform.common.R.id.text)
        assertTrue(toast.text.startsWith("再按一次"))
        assertFalse(main.isFinishing)
    }
}
