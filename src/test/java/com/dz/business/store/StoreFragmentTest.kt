package com.dz.business.store

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.dz.business.base.ui.refresh.DzSmartRefreshLayout
import com.dz.business.main.ui.MainActivity
import com.dz.business.store.data.CellColumnInfo
import com.dz.business.store.data.ColumnItem
import com.dz.business.store.data.RankBook
import com.dz.business.store.data.StoreColumn
import com.dz.business.store.data.StyleGridData
import com.dz.business.store.ui.component.BannerComp
import com.dz.business.store.ui.component.BookGroupRankComp
import com.dz.business.store.ui.component.StoreTransformerComp
import com.dz.business.store.ui.page.LimitFreeActivity
import com.dz.business.store.ui.page.RankActivity
import com.dz.business.store.vm.ColumnBuilder
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.google.gson.Gson
import data.BBaseKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.recycler.cell.RecyclerCell
import privacy.PrivacyAgreement
import testing.AppTestBase

/** The store tab and its sub-pages, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
// Nor books from an earlier test, whose progress the shelf would upload.
class StoreFragmentTest : AppTestBase(agree = false, books = true) {
    @Before
    fun returningUser() {
        // A returning user; the server gives an id it has not seen fresh state (no reading history).
        BBaseKV.userId = "20000001"
        PrivacyAgreement.setAgreed(true)
        AppModule.onAgreeProtocol(true)
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent()) = open(Robolectric.buildActivity(cls, intent), false)

    /** The screen the app started last, opened as the system would. */
    private fun <T : Activity> next(cls: Class<T>): T {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        return open(cls, intent)
    }

    override fun waitFor(tries: Int, done: () -> Boolean) = super.waitFor(tries, done) || throw AssertionError("timed out")

    private fun View.all(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    private fun Activity.texts() = window.decorView.texts()

    /** A tap on the shown view with that text (or its clickable parent). */
    private fun Activity.tap(text: String) {
        tap(text) { it.isShown }
        idle()
    }

    private fun Activity.shownList(id: Int): DzRecyclerView =
        window.decorView.all().first { it.id == id && it.isShown } as DzRecyclerView

    @Test
    fun storeTabShowsTheChannelsColumnsAndLoadsMore() {
        val main = open(MainActivity::class.java)
        main.tap("书城")
        waitFor { main.texts().contains("完整榜单") }
        assertTrue(main.texts().containsAll(listOf("男生", "女生", "精选", "排行榜", "限时免费", "完本", "玄幻", "都市")))
        val list = main.shownList(R.id.rv)
        val first = list.allCells.map { it.cellClass }
        assertEquals(listOf(BannerComp::class.java, StoreTransformerComp::class.java, BookGroupRankComp::class.java),
            first.filter { it != null && !it.simpleName.startsWith("List") }.take(3))
        // Load more (1104): the columns after the first page.
        val before = list.allCells.size
        // Its end is found from the list's estimated scroll range, which mixed cell heights put off:
        // the test calls the load-more listener that the channel page gave its refresh layout.
        val refresh = list.parent as DzSmartRefreshLayout
        val listener = DzSmartRefreshLayout::class.java.getDeclaredField("loadMoreListener").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (listener.get(refresh) as (DzSmartRefreshLayout) -> Unit)(refresh)
        waitFor { list.allCells.size > before && list.allCells.any { (it.data as? CellColumnInfo)?.title == "猜你喜欢" } }
        // The girls' channel is a page of its own (1103 with its channel id).
        main.tap("女生")
        waitFor { main.texts().containsAll(listOf("古言", "现言")) }
    }

    @Test
    fun rankAndLimitedFreePagesOpenFromTheStore() {
        val main = open(MainActivity::class.java)
        main.tap("书城")
        waitFor { main.texts().contains("排行榜") }
        main.tap("排行榜")
        val rank = next(RankActivity::class.java)
        waitFor { rank.texts().contains("青山问剑") }
        // The boys' 人气榜 by day (nobody has read yet, so by score), with its day/month switch.
        val books = { rank.shownList(R.id.rvRankList).allCells.mapNotNull { (it.data as? RankBook)?.bookName } }
        assertEquals(listOf("青山问剑", "城南旧事新说", "剑来青山外", "星海彼岸", "万古星辰诀", "合租屋的春天", "逆风而行", "九州炼器师"), books())
        assertTrue(rank.texts().contains("按今日在读人数排序") && rank.findViewById<View>(R.id.dayMonthView).isShown)
        // Another sub-rank asks 1110 again; it has no day/month lists.
        rank.tap("字数榜")
        waitFor { rank.texts().contains("按作品字数排序") }
        assertEquals(8, books().size)
        assertTrue(!rank.findViewById<View>(R.id.dayMonthView).isShown)
        rank.finish()
        main.tap("限时免费")
        val free = next(LimitFreeActivity::class.java)
        waitFor { free.texts().contains("男生限免") }
        assertTrue(free.texts().contains("星海彼岸"))
        assertTrue(free.findViewById<View>(R.id.llCountDown).isShown)
    }

    @Test
    fun aOnePlusFourColumnBuiltAgainKeepsAllItsBooks() {
        // A channel's saved data is built into cells again when its page comes back.
        val column = Gson().fromJson("{\"type\":\"sj\",\"template\":\"1\",\"items\":" +
            (1..6).joinToString(",", "[", "]") { "{\"id\":\"$it\"}" } + "}", StoreColumn::class.java)
        repeat(2) {
            val cells = mutableListOf<RecyclerCell<*>>()
            ColumnBuilder.addColumnCells("0", "0", "男生", 0, column, cells)
            assertEquals("1", (cells[1].data as ColumnItem).id)
            assertEquals(listOf("2", "3", "4", "5"), (cells[3].data as StyleGridData).items!!.map { it.id })
        }
        assertEquals(6, column.items!!.size)
    }
}
