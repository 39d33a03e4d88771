package com.dz.business.demo

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dz.business.base.demo.DemoMR
import com.dz.business.base.search.SearchMR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppTestBase

/** The debug entry of the search page, the action list, the demo menu and its database page. */
@RunWith(RobolectricTestRunner::class)
class DemoScreensTest : AppTestBase(books = true) {
    private fun Activity.text(t: String): TextView? = window.decorView.textViews().lastOrNull { it.text.toString().startsWith(t) }

    @Test
    fun debugEntryAndDemoMenuOpenTheirScreens() {
        newUser()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.clearNextStartedActivities()

        // The search page's debug entry: a long press on "search" with the debug keyword.
        SearchMR.get().search().start()
        val search = next()
        idleFor(200)
        search.findViewById<EditText>(com.dz.business.search.R.id.editSearch).setText("dztest123")
        search.findViewById<View>(com.dz.business.search.R.id.tvSearch).performLongClick()
        val actions = next()
        assertEquals("ActionListActivity", actions.javaClass.simpleName)

        // An empty deep link goes nowhere; the device-units button shows its dialog.
        actions.text("deeplink跳转")!!.performClick()
        idle()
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
