package com.dz.business.search

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dz.business.base.search.SearchMR
import com.dz.business.search.data.SearchBookInfo
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testing.AppTestBase

/** Search home, suggestions while typing, results with paging, an author's books (1120-1122). */
@RunWith(RobolectricTestRunner::class)
// Tall enough that a page of results is laid out whole, so the list knows when it is at its end.
@Config(qualifiers = "w360dp-h720dp")
class SearchTest : AppTestBase() {
    /** The books in a list's cells, in order. */
    private fun Activity.books(list: Int): List<String> =
        findViewById<DzRecyclerView>(list).allCells.mapNotNull { (it.data as? SearchBookInfo)?.takeIf { b -> b.type != 4 }?.bookName }

    @Test
    fun searchShowsHomeSuggestsPagesAndOpensAnAuthor() {
        newUser()
        shadowOf(app).clearNextStartedActivities()

        SearchMR.get().search().start()
        val search = next()
        // The page clears its field 100 ms after it opens.
        idleFor(200)
        // Home: hot words and the ranking of the most read books.
        waitFor { search.text("热门排行") != null }
        assertNotNull(search.text("锦书难托"))
        val field = search.findViewById<EditText>(R.id.editSearch)

        // Searching for nothing only says so.
        search.findViewById<View>(R.id.tvSearch).performClick()
        idle()
        assertEquals("搜索内容不能为空", ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.dz.platform.common.R.id.text).text)

        // Typing suggests the books and the author whose names hold the word.
        field.setText("林")
        waitFor { search.books(R.id.rlAssociate).isNotEmpty() }
        assertEquals(listOf("青山问剑", "剑来青山外"), search.books(R.id.rlAssociate))
        assertNotNull(search.text("林远舟"))

        // The search: four results a page, the fifth when the list reaches its end.
        field.setText("玄幻")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { search.books(R.id.rvSearchResult).size == 4 }
        val rv = search.findViewById<RecyclerView>(R.id.rvSearchResult)
        rv.smoothScrollBy(0, rv.computeVerticalScrollRange())
        waitFor { search.books(R.id.rvSearchResult).size == 5 }
        assertEquals(listOf("青山问剑", "星海彼岸", "剑来青山外", "九州炼器师", "万古星辰诀"), search.books(R.id.rvSearchResult))

        // An author row opens that author's books.
        field.setText("林")
        waitFor { search.text("林远舟") != null }
        search.tap("林远舟")
        val author = next()
        waitFor { author.books(R.id.rlBook).size == 2 }
        assertEquals(listOf("青山问剑", "剑来青山外"), author.books(R.id.rlBook))
    }
}
