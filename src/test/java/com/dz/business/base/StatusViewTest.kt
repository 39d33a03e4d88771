/*
 * Checks the shared status view against a stopped test server: the book-detail page shows the
 * network-error text with a refresh button, and after the server restarts a click on refresh loads
 * the book and the error text is gone.
 */
package com.dz.business.base

import android.widget.TextView
import com.dz.business.base.bookdetail.BookDetailMR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.Server
import testing.AppTestBase

/** The shared status view: loading, then the error view when the server is away, and its refresh button. */
@RunWith(RobolectricTestRunner::class)
class StatusViewTest : AppTestBase() {
    @Test
    fun errorViewRefreshesThePageOnceTheServerIsBack() {
        newUser()
        // Cleared so that next() returns the detail page opened below and not an activity started
        // during setup.
        shadowOf(app).clearNextStartedActivities()
        val port = server.port()
        server.stop()

        BookDetailMR.get().bookDetail().apply { bookId = "11001" }.start()
        val page = next()
        waitFor { page.text("当前网络欠佳，点击重新尝试") != null }
        val refresh = page.window.decorView.findViewById<TextView>(R.id.btnAction)
        assertEquals("刷新", refresh.text.toString())

        // Restarts on the saved port so the address the app already uses reaches the new server.
        server = Server.start(port)
        refresh.performClick()
        waitFor { page.text("林远舟[著]") != null }
        assertNotNull(page.text("林远舟[著]"))
        assertEquals(null, page.text("当前网络欠佳，点击重新尝试"))
    }
}
