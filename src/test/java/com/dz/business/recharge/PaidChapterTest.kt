package com.dz.business.recharge

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.dz.business.base.reader.ReaderMR
import com.dz.business.reader.ui.page.ReaderActivity
import data.BBaseKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import reader.xo.widgets.XoReader
import testing.AppTestBase

/** Job 14: a paid chapter shows its lock page; buying it from the balance (1303 confirmPay) loads its text. */
@RunWith(RobolectricTestRunner::class)
class PaidChapterTest : AppTestBase(books = true) {
    private fun visibleText(root: View, id: Int): TextView? =
        root.findViewById<TextView>(id)?.takeIf { it.isShown }

    @Test
    fun buysALockedChapterFromTheBalance() {
        newUser()
        // A reward of 30 coins; the book's chapters from the third on cost 20 each.
        assertEquals(30, server.grant(BBaseKV.userId, 30))

        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.clearNextStartedActivities()
        ReaderMR.get().reader().apply {
            bookId = "11005"
            chapterId = "1100503"
        }.start()
        idle()
        val intent: Intent = app.nextStartedActivity
        val reader = open(Robolectric.buildActivity(ReaderActivity::class.java, intent), false)
        val root = reader.window.decorView

        // The lock page: price, balance and the buy button (status 4, the balance pays it).
        var button: TextView? = null
        waitFor { button = visibleText(root, com.dz.business.reader.R.id.btnAction); button != null }
        assertEquals("购买本章", button!!.text.toString())
        assertEquals(30, server.balance(BBaseKV.userId))

        button!!.performClick()
        val layout = reader.findViewById<XoReader>(com.dz.business.reader.R.id.readerLayout)
        waitFor { server.balance(BBaseKV.userId) == 10 && visibleText(root, com.dz.business.reader.R.id.btnAction) == null }
        assertEquals(10, server.balance(BBaseKV.userId))
        assertEquals("1100503", layout.getCurrentDocInfo().fid)
        assertTrue(visibleText(root, com.dz.business.reader.R.id.btnAction) == null)
    }
}
