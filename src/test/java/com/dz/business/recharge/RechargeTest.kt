package com.dz.business.recharge

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dz.business.base.personal.PersonalMR
import com.dz.business.base.recharge.RechargeMR
import com.dz.business.main.ui.MainActivity
import com.dz.business.recharge.ui.RechargeActivity
import com.dz.business.recharge.ui.RechargeVipActivity
import data.BBaseKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import personal.settings.data.PersonalKv
import server.Server
import testing.AppTestBase

/** The recharge page's gears and pay way (1401), the agreement, and a WeChat payment that stays unpaid (1402/1403). */
@RunWith(RobolectricTestRunner::class)
class RechargeTest : AppTestBase() {
    @After
    fun unpaid() { Server.setPaidByTest(false) }

    /** A new user, whose first visit of the personal tab (1009) gave the two welcome coupons: 5 yuan from 30 on a recharge, 3 from 15 on VIP. */
    private fun welcomedUser() {
        newUser()
        open(Intent(app, MainActivity::class.java))
        waitFor { server.balance(BBaseKV.userId) == 100 }
        shadowOf(app).clearNextStartedActivities()
    }

    /** The page the route just started, opened as the app shows it. */
    private inline fun <reified T : Activity> startedPage(): T {
        idle()
        return open(Robolectric.buildActivity(T::class.java, shadowOf(app).nextStartedActivity), false)
    }

    private fun Activity.coupon() = findViewById<TextView>(R.id.tvCouponMoney)

    @Test
    fun theCouponThatFitsTheGearIsChosenInItsDialogAndGoesWithTheOrder() {
        welcomedUser()
        RechargeMR.get().recharge().start()
        val page = startedPage<RechargeActivity>()
        val gears = page.findViewById<RecyclerView>(R.id.rvMoney)
        waitFor { (gears.adapter?.itemCount ?: 0) == 3 }
        // 6 yuan is below the coupon's limit; 30 takes it.
        assertEquals("暂无可用优惠券", page.coupon().text.toString())
        gears.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("-5元", page.coupon().text.toString())

        // The dialog (1405) lists it as usable, chosen; the VIP coupon is not.
        page.findViewById<View>(R.id.compCoupon).performClick()
        waitFor { page.text("充值满减券") != null }
        assertTrue(page.window.decorView.texts().toString(), page.window.decorView.texts().containsAll(listOf("可用优惠券(1)", "不可用优惠券(1)", "充值满减券")))
        page.findViewById<View>(R.id.tvOk).performClick()
        idle()
        assertEquals("-5元", page.coupon().text.toString())

        // The order (1402) carries it: once paid, the coupon is used up and the row goes.
        page.findViewById<View>(R.id.tvAgreementIcon).performClick()
        Server.setPaidByTest(true)
        pay { page.findViewById(R.id.tvDoPay) }
        waitFor { server.balance(BBaseKV.userId) == 3100 }
        waitFor { !page.findViewById<View>(R.id.compCoupon).isShown }
        assertEquals(View.GONE, page.findViewById<View>(R.id.compCoupon).visibility)
    }

    @Test
    fun aBoughtVipShowsHowToCancelItsRenewalInTheOrderSetting() {
        welcomedUser()
        RechargeMR.get().openVip().start()
        val page = startedPage<RechargeVipActivity>()
        waitFor { page.coupon()?.text == "-3元" }
        assertEquals("-3元", page.coupon().text.toString())
        page.findViewById<View>(R.id.tvAgreementIcon).performClick()
        Server.setPaidByTest(true)
        pay { page.findViewById(R.id.tvDoPay) }
        waitFor { page.findViewById<View>(R.id.compCoupon).visibility == View.GONE }

        // The personal tab's 1009 tells the subscription; the order setting offers its cancel tip.
        open(Intent(app, MainActivity::class.java))
        waitFor { PersonalKv.subscribe }
        shadowOf(app).clearNextStartedActivities()
        PersonalMR.get().orderSetting().start()
        val setting = openStarted()
        waitFor { setting.text("取消会员自动续费") != null }
        setting.tap("取消会员自动续费")
        idle()
        assertTrue(setting.window.decorView.texts().contains("如何关闭会员自动续费"))
    }

    @Test
    fun rechargeStaysUnpaidUntilThePaymentGoesThrough() {
        newUser()
        shadowOf(app).clearNextStartedActivities()
        RechargeMR.get().recharge().start()
        val page = startedPage<RechargeActivity>()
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
        pay { page.findViewById(R.id.tvDoPay) }
        waitFor { lastToast() == "数据超时，请稍后查看结果~" }
        assertEquals("数据超时，请稍后查看结果~", lastToast())
        assertEquals(0, server.balance(BBaseKV.userId))

        // Only a payment that went through (set by this test) credits the gear's coins.
        Server.setPaidByTest(true)
        pay { page.findViewById(R.id.tvDoPay) }
        waitFor { server.balance(BBaseKV.userId) == 600 }
        assertEquals(600, server.balance(BBaseKV.userId))
        assertTrue(page.findViewById<View>(R.id.clRoot).isShown)
    }
}
