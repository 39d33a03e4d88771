package com.dz.business.recharge

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.kvstore.KvNamespace
import com.dz.business.base.recharge.RechargeMR
import com.dz.business.recharge.ui.RechargeActivity
import com.dz.business.splash.ui.SplashActivity
import com.dz.foundation.base.module.AppModule
import com.dz.platform.pay.paycore.ui.PayCoreActivity
import data.BBaseKV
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
import org.robolectric.shadows.ShadowDialog
import privacy.PrivacyAgreement
import server.Server
import java.time.Duration

/** Job 23: the recharge page's gears and pay way (1401), the agreement, and a WeChat payment that stays unpaid (1402/1403). */
@RunWith(RobolectricTestRunner::class)
class RechargeTest {
    private lateinit var server: Server
    private val opened = ArrayList<ActivityController<out Activity>>()
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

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
        Server.setPaidByTest(false)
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

    private fun lastToast(): String? = ShadowDialog.getLatestDialog()?.window?.decorView
        ?.findViewById<TextView>(com.dz.platform.common.R.id.text)?.text?.toString()

    /** Taps pay and opens the pay page the app starts, which places the order and waits for its state. */
    private fun pay(page: RechargeActivity) {
        app.clearNextStartedActivities()
        // The pay button drops a tap within 2 s of the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        page.findViewById<View>(R.id.tvDoPay).performClick()
        var next: Intent? = null
        waitFor { next = app.nextStartedActivity; next != null }
        assertEquals(PayCoreActivity::class.java.name, next!!.component?.className)
        opened += Robolectric.buildActivity(PayCoreActivity::class.java, next).setup()
    }

    @Test
    fun rechargeStaysUnpaidUntilThePaymentGoesThrough() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).also { opened += it }.setup().get()
        waitFor { splash.isFinishing }
        app.clearNextStartedActivities()
        RechargeMR.get().recharge().start()
        shadowOf(Looper.getMainLooper()).idle()
        val page = Robolectric.buildActivity(RechargeActivity::class.java, app.nextStartedActivity)
            .also { opened += it }.setup().get()
        val gears = page.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvMoney)
        waitFor { (gears.adapter?.itemCount ?: 0) == 3 }
        assertEquals(3, gears.adapter?.itemCount)
        assertEquals(1, page.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvPayWay).adapter?.itemCount)

        // Paying before ticking the agreement only says so.
        page.findViewById<View>(R.id.tvDoPay).performClick()
        waitFor { lastToast() == "请您阅读并勾选《充值协议》" }
        assertEquals("请您阅读并勾选《充值协议》", lastToast())

        // Ticked: the order is placed and paid through WeChat, whose cashier is left unpaid.
        page.findViewById<View>(R.id.tvAgreementIcon).performClick()
        pay(page)
        waitFor { lastToast() == "数据超时，请稍后查看结果~" }
        assertEquals("数据超时，请稍后查看结果~", lastToast())
        assertEquals(0, server.balance(BBaseKV.userId))

        // Only a payment that went through (set by this test) credits the gear's coins.
        Server.setPaidByTest(true)
        pay(page)
        waitFor { server.balance(BBaseKV.userId) == 600 }
        assertEquals(600, server.balance(BBaseKV.userId))
        assertTrue(page.findViewById<View>(R.id.clRoot).isShown)
    }
}
