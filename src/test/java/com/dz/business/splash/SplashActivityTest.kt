package com.dz.business.splash

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.dz.business.main.ui.MainActivity
import com.dz.business.splash.ui.SplashActivity
import com.dz.foundation.base.module.AppModule
import data.BBaseKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import privacy.PrivacyAgreement
import server.BaseCommands
import testing.AppTestBase

/** The launcher's consent and init, then the home screen, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
// A new install: no consent yet.
class SplashActivityTest : AppTestBase(agree = false) {
    private fun Activity.tap(id: Int) = assertTrue(window.decorView.findViewById<View>(id).performClick())

    private fun launch(): Activity = open(Robolectric.buildActivity(SplashActivity::class.java))

    @Test
    fun firstRunAsksConsentOnceMoreAfterRefusalThenRunsInit() {
        val splash = launch()
        splash.tap(R.id.btnRefuse)
        idle()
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
        idle()
        val toast = ShadowDialog.getLatestDialog().window!!.decorView.findViewById<TextView>(com.dz.platform.common.R.id.text)
        assertTrue(toast.text.startsWith("再按一次"))
        assertFalse(main.isFinishing)
    }

    @Test
    fun channelBookAttributedLateIsPolledAndOfferedOnTheHomeScreen() {
        PrivacyAgreement.setAgreed(true)
        AppModule.onAgreeProtocol(true)
        // The install package's channel key named the book; the server finds it only when polled (1600).
        BBaseKV.ttBookId = "11002"
        BaseCommands.lateAttribution = true
        try {
            val splash = launch()
            waitFor { splash.isFinishing }
            val main = open(Robolectric.buildActivity(MainActivity::class.java))
            idleFor(10_000)
            assertTrue(waitFor { main.text("星海彼岸") != null })
            assertNotNull(main.text("继续阅读"))
            // Closing it drops the book, so no later home screen is offered it again.
            main.tap("关闭")
            idle()
            assertNull(main.text("星海彼岸"))
        } finally {
            BaseCommands.lateAttribution = false
        }
    }
}
