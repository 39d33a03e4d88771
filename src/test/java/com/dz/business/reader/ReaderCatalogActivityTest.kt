/*
 * Checks the chapter catalogue for a book. It opens the catalogue route, waits until the chapter
 * names from the server are drawn, and taps the row holding one of them. It then opens the reader
 * that the tap starts, from the queued intent, and checks that it lands on that chapter.
 */
package com.dz.business.reader

import android.content.Intent
import android.view.View
import com.dz.business.base.reader.ReaderMR
import com.dz.business.reader.ui.page.ReaderActivity
import com.dz.business.reader.ui.page.ReaderCatalogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import reader.xo.widgets.XoReader
import testing.AppTestBase

/** The catalogue lists the book's chapters from the server, and a tap opens the reader there. */
@RunWith(RobolectricTestRunner::class)
class ReaderCatalogActivityTest : AppTestBase() {
    /**
     * Takes the first TextView under `view` whose text equals `text` exactly; returns null when
     * none matches.
     */
    private fun findText(view: View, text: String): View? = view.textViews { true }.firstOrNull { it.text.toString() == text }

    /** The item view (the clickable row) holding the chapter name. */
    private fun rowOf(view: View): View {
        // Climbs from the text view to the nearest ancestor with a click listener; if none has
        // one, the top-most View ancestor is returned.
        var v = view
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        return v
    }

    @Test
    fun listsTheChaptersAndATapOpensTheReaderAtThatChapter() {
        newUser()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.clearNextStartedActivities()
        ReaderMR.get().readerCatalog().apply {
            bookId = "11001"
            chapterId = "1100101"
        }.start()
        idle()
        val intent: Intent = app.nextStartedActivity
        assertEquals(ReaderCatalogActivity::class.java.name, intent.component?.className)
        val catalog = open(Robolectric.buildActivity(ReaderCatalogActivity::class.java, intent), false)
        val root = catalog.window.decorView
        // The list fills in asynchronously, so the wait is for the third chapter's name to appear.
        waitFor { findText(root, "第三章 入门试炼") != null }
        val third = findText(root, "第三章 入门试炼")
        assertNotNull(third)
        assertNotNull(findText(root, "第一章 山村少年"))

        // Fails unless the row's listener handled the click.
        assertTrue(rowOf(third!!).performClick())
        var next: Intent? = null
        // The reader may be started after the click returns, so the queue is polled; each read
        // also removes the intent it returns.
        waitFor { next = app.nextStartedActivity; next != null }
        assertEquals(ReaderActivity::class.java.name, next?.component?.className)
        // The reader it starts opens at the tapped chapter.
        val layout = open(Robolectric.buildActivity(ReaderActivity::class.java, next), false).findViewById<XoReader>(R.id.readerLayout)
        // The reader's current chapter id must become the tapped third chapter's id.
        waitFor { layout.getCurrentDocInfo().fid == "1100103" }
        assertEquals("1100103", layout.getCurrentDocInfo().fid)
    }
}
