package com.dz.business.recharge

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.dz.business.base.reader.ReaderMR
import com.dz.business.reader.ui.page.ReaderActivity
import data.BBaseKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import reader.xo.widgets.XoReader
import testing.AppTestBase
import com.dz.business.reader.R as ReaderR

/** A paid chapter's lock page; buying from the balance (1303 confirmPay), auto-pay, batch order and the hand-off to recharge. */
@RunWith(RobolectricTestRunner::class)
class PaidChapterTest : AppTestBase(books = true) {
    private fun visible(root: View, id: Int): View? =
        root.findViewById<View>(id)?.takeIf { it.isShown }

    /** Opens the reader at the book's third chapter, the first one locked (20 coins a chapter from there). */
    private fun openLockedChapter(): ReaderActivity {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.clearNextStartedActivities()
        ReaderMR.get().reader().apply {
            bookId = "11005"
            chapterId = "1100503"
        }.start()
        idle()
        val intent: Intent = app.nextStartedActivity
        val reader = open(Robolectric.buildActivity(ReaderActivity::class.java, intent), false)
        waitFor { visible(reader.window.decorView, ReaderR.id.btnAction) != null }
        return reader
    }

    /** Taps the pay button of the dialog shown and opens the pay page it starts, which stays unpaid. */
    private fun payUnpaid(root: View) {
        pay { visible(root, ReaderR.id.tvDoPay)!! }
        waitFor { lastToast() == "数据超时，请稍后查看结果~" }
        assertEquals("数据超时，请稍后查看结果~", lastToast())
    }

    @Test
    fun buysALockedChapterFromTheBalanceAndTheNextOneByAutoPay() {
        newUser()
        assertEquals(40, server.grant(BBaseKV.userId, 40))
        val reader = openLockedChapter()
        val root = reader.window.decorView

        // The lock page: price, balance and the buy button (status 4, the balance pays it).
        val button = visible(root, ReaderR.id.btnAction) as TextView
        assertEquals("购买本章", button.text.toString())

        // Bought with auto-pay ticked: its text shows.
        visible(root, ReaderR.id.cbAutoPay)!!.performClick()
        button.performClick()
        val layout = reader.findViewById<XoReader>(ReaderR.id.readerLayout)
        waitFor { layout.getCurrentDocInfo().fid == "1100503" && visible(root, ReaderR.id.btnAction) == null }
        assertEquals("1100503", layout.getCurrentDocInfo().fid)
        // Chapters turned to are bought as they load (1303 confirmPay), here the fourth too.
        waitFor {
            if (layout.getCurrentDocInfo().fid == "1100503") layout.turnNextPage(false)
            layout.getCurrentDocInfo().fid == "1100504" && visible(root, ReaderR.id.btnAction) == null
        }
        assertEquals(0, server.balance(BBaseKV.userId))
        assertEquals("1100504", layout.getCurrentDocInfo().fid)
    }

    @Test
    fun batchOrderBuysAGearTheBalanceCoversAndRechargesForOneItDoesNot() {
        newUser()
        assertEquals(60, server.grant(BBaseKV.userId, 60))
        val reader = openLockedChapter()
        val root = reader.window.decorView

        // The title bar's batch order (1307): its first gear, two chapters for 40, is bought from the balance (1308).
        reader.findViewById<View>(ReaderR.id.tvBatchOrder).performClick()
        waitFor { visible(root, ReaderR.id.tvDoPay) != null }
        visible(root, ReaderR.id.tvDoPay)!!.performClick()
        waitFor { server.balance(BBaseKV.userId) == 20 && visible(root, ReaderR.id.tvDoPay) == null }
        assertEquals(20, server.balance(BBaseKV.userId))

        // The next two chapters cost more than is left: paying goes through recharge (1402), unpaid.
        idleFor(600)
        reader.findViewById<View>(ReaderR.id.tvBatchOrder).performClick()
        waitFor { visible(root, ReaderR.id.tvDoPay) != null }
        payUnpaid(root)
        assertEquals(20, server.balance(BBaseKV.userId))
    }

    @Test
    fun aChapterTheBalanceDoesNotPayHandsOverToRechargeAndStaysLocked() {
        newUser()
        val reader = openLockedChapter()
        val root = reader.window.decorView
        val button = visible(root, ReaderR.id.btnAction) as TextView
        assertEquals("余额不足，充值并购买", button.text.toString())

        // Status 5: the single order's recharge, with the agreement ticked, pays through WeChat, unpaid.
        button.performClick()
        waitFor { visible(root, ReaderR.id.tvAgreementIcon) != null }
        visible(root, ReaderR.id.tvAgreementIcon)!!.performClick()
        payUnpaid(root)
        assertNotNull(visible(root, ReaderR.id.btnAction))
        assertEquals(0, server.balance(BBaseKV.userId))
        assertEquals("1100503", reader.findViewById<XoReader>(ReaderR.id.readerLayout).getCurrentDocInfo().fid)
    }
}
