package com.dz.business.category

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dz.business.base.category.CategoryMR
import com.dz.business.base.category.CategoryProvider
import com.dz.business.category.data.CategoryBookBean
import com.dz.business.category.ui.CategoryDetailActivity
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import testing.AppTestBase

/** The category tab (1108) and a category's book list with filters and paging (1109). */
@RunWith(RobolectricTestRunner::class)
// Tall enough that the first page's rows are all laid out, so the list knows when it is at its end.
@Config(qualifiers = "w360dp-h720dp")
class CategoryTabTest : AppTestBase() {
    /** The books in the list's cells, in order (rows below the screen included). */
    private fun Activity.books(): List<String> =
        findViewById<DzRecyclerView>(R.id.rvCategoryDetail).allCells.mapNotNull { (it.data as? CategoryBookBean)?.bookName }

    @Test
    fun tabShowsChannelsAndCategoriesAndTheListFiltersAndPages() {
        // The first launch runs init (1001), which makes the user.
        newUser()
        shadowOf(app).clearNextStartedActivities()

        // The tab as the home screen gets it from the category module.
        val host = open(Robolectric.buildActivity(FragmentActivity::class.java))
        val tab = CategoryProvider.instance()!!.getCategoryFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        waitFor { host.text("东方玄幻") != null }
        assertNotNull(host.text("男生"))
        assertNotNull(host.text("都市生活"))
        // The other channel's page loads when it is shown.
        host.tap("女生")
        waitFor { host.text("宫闱宅斗") != null }
        assertNotNull(host.text("江湖侠情"))
        host.tap("男生")
        waitFor { host.text("东方玄幻") != null }
        // The home screen's link to a channel (loadFragment) turns the loaded tab to it.
        val pager = host.findViewById<ViewPager2>(R.id.vp)
        CategoryProvider.instance()!!.loadFragment(tab, "2")
        waitFor { pager.currentItem == 1 }
        assertEquals(1, pager.currentItem)
        host.tap("男生")
        waitFor { pager.currentItem == 0 }

        // A sub-category opens its book list: three books, most read first, with the filters.
        host.tap("东方玄幻")
        val list = next()
        waitFor { list.books().size == 3 }
        assertEquals(listOf("青山问剑", "剑来青山外", "九州炼器师"), list.books())
        // A filter replaces the list with its books only.
        list.tap("完结")
        waitFor { list.books() == listOf("剑来青山外") }
        assertEquals(listOf("剑来青山外"), list.books())
        list.tap("50万字以下")
        waitFor { list.text("暂无书籍") != null }
        assertEquals(emptyList<String>(), list.books())

        // A whole category pages: four books, then the fifth when the list is scrolled to its end.
        CategoryMR.get().categoryDetail().apply { categoryId = "10"; categoryName = "玄幻" }.start()
        val all = next() as CategoryDetailActivity
        waitFor { all.books().size == 4 }
        assertEquals(listOf("青山问剑", "剑来青山外", "星海彼岸", "万古星辰诀"), all.books())
        val rv = all.findViewById<RecyclerView>(R.id.rvCategoryDetail)
        rv.smoothScrollBy(0, rv.computeVerticalScrollRange())
        waitFor { all.books().size == 5 }
        assertEquals(listOf("青山问剑", "剑来青山外", "星海彼岸", "万古星辰诀", "九州炼器师"), all.books())
    }
}
