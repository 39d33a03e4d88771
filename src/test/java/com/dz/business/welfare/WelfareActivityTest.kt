package com.dz.business.welfare

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.view.ViewGroup
import com.dz.business.base.welfare.WelfareMR
import com.dz.business.welfare.ui.WelfareFragment
import com.dz.business.welfare.ui.component.WelfareCommonTaskItemComp
import com.dz.business.welfare.ui.page.WelfareActivity
import com.dz.business.welfare.ui.widget.Book4x1Widget
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTestBase

/** The welfare centre (1501) with a placed widget, sign-in (1502), a claimed reward (1503) and the pendant. */
@RunWith(RobolectricTestRunner::class)
class WelfareActivityTest : AppTestBase() {
    @Before
    fun emptyBooks() = clearBooks()

    private fun task(list: ViewGroup, title: String) = (0 until list.childCount)
        .map { list.getChildAt(it) as WelfareCommonTaskItemComp }.first { it.mViewBinding.tvTitle.text == title }

    @Test
    fun signInClaimAndWidgetTask() {
        newUser()
        // A 4x1 widget on the home screen: the page asks 1501 with widget=1.
        val info = AppWidgetProviderInfo().apply { provider = ComponentName(app, Book4x1Widget::class.java) }
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(1, info)

        val routes = recordRoutes()
        WelfareMR.get().welfare().start()
        val page = open(Robolectric.buildActivity(WelfareActivity::class.java, shadowOf(app).nextStartedActivity))
        val fragment = page.supportFragmentManager.findFragmentById(R.id.fl) as WelfareFragment
        val sign = fragment.mViewBinding.signIn.mViewBinding
        waitFor { sign.rvSignIn.allCells.size == 7 }
        assertEquals("立即签到", sign.tvSignIn.text.toString())
        val widgetTask = task(fragment.mViewBinding.achievementTask.mViewBinding.rvAchievementTask, "添加桌面阅读组件")
        assertEquals("领取", widgetTask.mViewBinding.tvButton.text.toString())

        // Sign in: the award shows, and the button stays off for the rest of the day.
        assertTrue(sign.tvSignIn.performClick())
        waitFor { page.window.decorView.texts { true }.contains("+10看点") }
        waitFor { sign.tvSignIn.text.toString() == "今日已签到" }
        assertFalse(sign.tvSignIn.isEnabled)
        idleFor(2000)

        // Claim the new-user gift: its award shows and the task turns claimed.
        val rvNew = fragment.mViewBinding.newUserWelfare.mViewBinding.rvNewUserWelfare
        assertTrue(task(rvNew, "新人见面礼").mViewBinding.tvButton.performClick())
        waitFor { page.window.decorView.texts { true }.contains("+100看点") }
        waitFor { task(rvNew, "新人见面礼").mViewBinding.tvButton.text.toString() == "已领取" }
        // A task not done yet keeps its "to do" button, disabled for the new-user reading task.
        assertFalse(task(rvNew, "阅读任意一本书").mViewBinding.tvButton.isEnabled)

        // The pendant, one of the activity centre's campaigns, popped up on this first visit; a tap opens its page.
        assertTrue(routes.any { it.action == "operation_dialog" })
        assertTrue(fragment.mViewBinding.pendant.isShown)
        assertTrue(fragment.mViewBinding.pendant.mViewBinding.ivPendant.performClick())
        assertEquals("recharge", routes.last().action)

        // A pull to refresh asks 1501 again and then closes its header.
        val refresh = fragment.mViewBinding.refreshLayout
        assertTrue(refresh.autoRefresh())
        waitFor { refresh.state == RefreshState.Refreshing }
        waitFor { refresh.state == RefreshState.None }
        assertEquals(RefreshState.None, refresh.state)
    }
}
