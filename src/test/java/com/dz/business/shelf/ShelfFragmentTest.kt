package com.dz.business.shelf

import android.view.View
import android.widget.TextView
import app.chapter.BookInfo2
import app.migration.BookDaoHolder
import com.dz.business.base.reader.intent.ReaderIntent
import com.dz.business.base.shelf.ShelfCallback
import com.dz.business.base.shelf.ShelfService
import com.dz.business.main.ui.MainActivity
import com.dz.business.shelf.data.ShelfBookInfo
import com.dz.business.shelf.ui.page.ShelfFragment
import com.dz.foundation.network.requester.RequestException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.AppTestBase

/** The shelf tab, filled from the shelf requests, its edit mode and delete, and a book's hand-over to the reader. */
@RunWith(RobolectricTestRunner::class)
class ShelfFragmentTest : AppTestBase() {
    @Before
    fun emptyBooks() {
        // A reader closed by the test before may still be saving its place in the book table.
        Thread.sleep(500)
        clearBooks()
    }

    private fun shelf(main: MainActivity) =
        main.supportFragmentManager.fragments.filterIsInstance<ShelfFragment>().single()

    private fun books(fragment: ShelfFragment) =
        fragment.mViewBinding.drv.allCells.mapNotNull { (it.data as? ShelfBookInfo)?.bookName }

    private fun bookView(fragment: ShelfFragment, name: String): View {
        val drv = fragment.mViewBinding.drv
        val position = drv.allCells.indexOfFirst { (it.data as? ShelfBookInfo)?.bookName == name }
        return drv.layoutManager!!.findViewByPosition(position)!!.findViewById(R.id.clRoot)
    }

    @Test
    fun shelfShowsTheServersBooksEditsDeletesAndHandsABookToTheReader() {
        // A new user (init), who adds one book as the book detail page does.
        newUser()
        var added: BookInfo2? = null
        ShelfService.get().requestShelf("11003", "", "detail", "详情页加入", object : ShelfCallback() {
            override fun onSuccess(data: BookInfo2) { added = data }
            override fun onError(exception: RequestException) {}
            override fun onComplete() {}
        })
        waitFor { added != null }
        assertEquals("11003", added!!.bid)
        // The reader's hand-over: the route is recorded, then goes on as usual.
        val routes = recordRoutes()

        // The shelf tab: the added book first, then the two recommended ones (1101).
        val main = open(Robolectric.buildActivity(MainActivity::class.java))
        val fragment = shelf(main)
        waitFor { books(fragment).size == 3 }
        assertEquals(listOf("城南旧事新说", "锦书难托", "青山问剑"), books(fragment))
        val local = runBlocking(Dispatchers.IO) { BookDaoHolder.bookDao().getAllBookList() }
        assertEquals(listOf("11003"), local.map { it.bid })

        // Long-press: edit mode with that book selected; delete asks first, then sends 1102 type 2.
        assertTrue(bookView(fragment, "城南旧事新说").performLongClick())
        idle()
        assertEquals(View.VISIBLE, fragment.mViewBinding.bottomLayout.visibility)
        assertEquals("删除所选(1)", fragment.mViewBinding.tvDelete.text.toString())
        assertTrue(fragment.mViewBinding.tvDelete.performClick())
        var sure: TextView? = null
        waitFor { main.window.decorView.findViewById<TextView>(com.dz.business.base.R.id.btnSure).also { sure = it } != null }
        assertNotNull(sure)
        assertTrue(sure!!.performClick())
        waitFor { books(fragment).size == 2 }
        assertEquals(listOf("锦书难托", "青山问剑"), books(fragment))
        assertEquals(View.GONE, fragment.mViewBinding.bottomLayout.visibility)

        // A book added elsewhere (1102) reaches the open shelf, first.
        added = null
        ShelfService.get().requestShelf("11006", "", "detail", "详情页加入", object : ShelfCallback() {
            override fun onSuccess(data: BookInfo2) { added = data }
            override fun onError(exception: RequestException) {}
            override fun onComplete() {}
        })
        waitFor { books(fragment).firstOrNull() == "晚风与你" }
        assertEquals(listOf("晚风与你", "锦书难托", "青山问剑"), books(fragment))

        // A tap on a book sends the reader route with that book.
        assertTrue(bookView(fragment, "青山问剑").performClick())
        waitFor { routes.any { it.action == "reader" } }
        val reader = routes.last { it.action == "reader" } as ReaderIntent
        assertEquals("11001", reader.bookId)
        assertEquals("shelf", reader.fromType)
        assertFalse(main.isFinishing)
    }
}
