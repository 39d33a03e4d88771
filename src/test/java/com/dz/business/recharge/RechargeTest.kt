package com.dz.business.recharge

import android.content.Intent
import android.view.View
import com.dz.business.base.recharge.RechargeMR
import com.dz.business.recharge.ui.RechargeActivity
import com.dz.platform.pay.paycore.ui.PayCoreActivity
import data.BBaseKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.Server
import testing.AppTestBase

/** Job 23: the recharge page's gears and pay way (1401), the agreement, and a WeChat payment that stays unpaid (1402/1403). */
@RunWith(RobolectricTestRunner::class)
class RechargeTest : AppTestBase() {
    @After
    fun unpaid() { Server.setPaidByTest(false) }

    /** Taps pay and opens the pay page the app starts, which places the order and waits for its state. */
    private fun pay(page: RechargeActivity) {
        shadowOf(app).clearNextStartedActivities()
        // The pay button drops a tap within 2 s of the last one.
        idleFor(2100)
        page.findViewById<View>(R.id.tvDoPay).performClick()
        var next: Intent? = null
        waitFor { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(PayCoreActivity::class.java.name, next!!.component?.className)
        open(Robolectric.buildActivity(PayCoreActivity::class.java, next), false)
    }

    @Test
    fun rechargeStaysUnpaidUntilThePaymentGoesThrough() {
        newUser()
        shadowOf(app).clearNextStartedActivities()
        RechargeMR.get().recharge().start()
        idle()
        val page = open(Robolectric.buildActivity(RechargeActivity::class.java, shadowOf(app).nextStartedActivity), false)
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
