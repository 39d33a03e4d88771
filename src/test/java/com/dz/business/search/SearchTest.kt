package com.dz.business.search

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.kvstore.KvNamespace
import com.dz.business.base.search.SearchMR
import com.dz.business.search.data.SearchBookInfo
import com.dz.business.splash.ui.SplashActivity
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import data.BBaseKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import privacy.PrivacyAgreement
import server.Server
import java.time.Duration

/** Job 10: search home, suggestions while typing, results with paging, an author's books (1120-1122). */
@RunWith(RobolectricTestRunner::class)
// Tall enough that a page of results is laid out whole, so the list knows when it is at its end.
@Config(qualifiers = "w360dp-h720dp")
class SearchTest {
    private lateinit var server: Server
    private val opened = ArrayList<ActivityController<out Activity>>()

    @Before
    fun startServer() {
        server = Server.start(0)
        KvNamespace.clearAll()
        BBaseKV.testHost = "127.0.0.1:${server.port()}"
        PrivacyAgreement.setAgreed(true)
        AppModule.onAgreeProtocol(true)
    }

    @After
    fun closeAndStopServer() {
        opened.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        server.stop()
    }

    private fun <T : Activity> open(controller: ActivityController<T>): T {
        opened += controller
        return controller.setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(50)
        }
    }

    private fun View.texts(): List<TextView> = when {
        !isShown -> emptyList()
        this is TextView -> listOf(this)
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun Activity.text(t: String): TextView? = window.decorView.texts().firstOrNull { it.text.toString() == t }

    private fun next(): Activity {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return open(Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent))
    }

    /** The books in a list's cells, in order. */
    private fun Activity.books(list: Int): List<String> =
        findViewById<DzRecyclerView>(list).allCells.mapNotNull { (it.data as? SearchBookInfo)?.takeIf { b -> b.type != 4 }?.bookName }

    @Test
    fun searchShowsHomeSuggestsPagesAndOpensAnAuthor() {
        val splash = open(Robolectric.buildActivity(SplashActivity::class.java))
        waitFor { splash.isFinishing }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()

        SearchMR.get().search().start()
        val search = next()
        // The page clears its field 100 ms after it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // Home: hot words and the ranking of the most read books.
        waitFor { search.text("热门排行") != null }
        assertNotNull(search.text("锦书难托"))
        val field = search.findViewById<EditText>(R.id.editSearch)

        // Searching for nothing only says so.
        search.findViewById<View>(R.id.tvSearch).performClick()
        shadowOf(Looper.getMainLooper()).idle()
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
        var row: View = search.text("林远舟")!!
        while (!row.isClickable) row = row.parent as View
        row.performClick()
        val author = next()
        waitFor { author.books(R.id.rlBook).size == 2 }
        assertEquals(listOf("青山问剑", "剑来青山外"), author.books(R.id.rlBook))
    }
}
