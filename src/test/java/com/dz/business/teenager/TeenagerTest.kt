package com.dz.business.teenager

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.chapter.BookInfo2
import app.kvstore.KvNamespace
import app.migration.BookDaoHolder
import com.dz.business.base.shelf.ShelfCallback
import com.dz.business.base.shelf.ShelfService
import com.dz.business.base.teenager.TeenagerMR
import com.dz.business.main.ui.MainActivity
import com.dz.business.splash.ui.SplashActivity
import com.dz.business.teenager.data.Book
import com.dz.business.teenager.ui.page.TeenagerModeActivity
import com.dz.business.teenager.ui.page.TeenagerShelfFragment
import com.dz.business.teenager.vm.TeenagerPasswordActivityVM
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.base.utils.ActivityStackManager
import com.dz.foundation.network.requester.RequestException
import data.BBaseKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import privacy.PrivacyAgreement
import server.Server
import java.time.Duration
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.TimeZone

/** Job 24: teen mode on with a confirmed password, the teen shelf, the curfew from the device's clock, and off again. */
@RunWith(RobolectricTestRunner::class)
class TeenagerTest {
    private lateinit var server: Server
    private val opened = ArrayList<ActivityController<out Activity>>()
    private val app get() = RuntimeEnvironment.getApplication()
    private val zone = TimeZone.getDefault()

    @Before
    fun startServer() {
        server = Server.start(0)
        KvNamespace.clearAll()
        BBaseKV.testHost = "127.0.0.1:${server.port()}"
        PrivacyAgreement.setAgreed(true)
        AppModule.onAgreeProtocol(true)
        runBlocking(Dispatchers.IO) { BookDaoHolder.clear() }
        runCatching { ActivityStackManager.finishAll() }
    }

    @After
    fun closeAndStopServer() {
        opened.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        server.stop()
        TimeZone.setDefault(zone)
    }

    /** The device's clock shows [hour] o'clock now: its time zone is moved, not the time. */
    private fun deviceHour(hour: Int) {
        var offset = hour - ZonedDateTime.now(ZoneOffset.UTC).hour
        if (offset > 12) offset -= 24
        if (offset < -11) offset += 24
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)))
    }

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(50)
        }
    }

    private fun openStarted(): Activity {
        var next: Intent? = null
        waitFor { shadowOf(app).nextStartedActivity.also { if (it != null) next = it } != null }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(next!!.component!!.className) as Class<out Activity>
        val controller = Robolectric.buildActivity(cls, next)
        opened += controller
        return controller.setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun Activity.tap(id: Int) {
        // The buttons drop a tap within 500 ms of the one before, so the user pauses first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(window.decorView.findViewById<TextView>(id).performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.type(code: String) {
        window.decorView.findViewById<EditText>(R.id.invPassword).setText(code)
        tap(R.id.tvDetermine)
    }

    private fun lastToast(): String? = ShadowDialog.getLatestDialog()?.window?.decorView
        ?.findViewById<TextView>(com.dz.platform.common.R.id.text)?.text?.toString()

    private fun newUserWithBooks(vararg ids: String) {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).also { opened += it }.setup().get()
        waitFor { splash.isFinishing }
        for (id in ids) {
            var added = false
            ShelfService.get().requestShelf(id, "", "detail", "详情页加入", object : ShelfCallback() {
                override fun onSuccess(data: BookInfo2) { added = true }
                override fun onError(exception: RequestException) {}
                override fun onComplete() {}
            })
            waitFor { added }
        }
        shadowOf(app).clearNextStartedActivities()
    }

    @Test
    fun teenModeOnShowsTheTeenShelfThenTheCurfewLeadsToTurningItOff() {
        deviceHour(12)
        newUserWithBooks("11003", "11006")
        TeenagerMR.get().enterTeenager().start()
        openStarted().tap(R.id.tvDetermine)
        openStarted().type("1234")
        val confirm = openStarted()
        // A different second entry is refused on the device.
        confirm.type("1243")
        assertEquals("两次输入的密码不一致，请重新输入", lastToast())
        confirm.type("1234")
        val teen = openStarted() as TeenagerModeActivity
        assertEquals(1, BBaseKV.isYoungMode)
        val shelf = teen.supportFragmentManager.fragments.filterIsInstance<TeenagerShelfFragment>().single()
        val names = { shelf.viewBinding.drvBooks.allCells.map { (it.data as Book).bookName } }
        waitFor { names().size == 2 }
        assertEquals(listOf("晚风与你", "城南旧事新说"), names())

        // 22:00 on the device: the guard's next tick opens the curfew dialog, whose button asks for the password.
        deviceHour(23)
        waitFor { teen.window.decorView.findViewById<TextView>(R.id.tvSure) != null }
        teen.tap(R.id.tvSure)
        val off = openStarted()
        off.type("0000")
        waitFor { lastToast() == "密码错误，请重新输入" }
        assertEquals(1, BBaseKV.isYoungMode)
        off.type("1234")
        waitFor { teen.isFinishing }
        assertEquals(0, BBaseKV.isYoungMode)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun passwordRequestsTellSuccessFromARefusedPassword() {
        newUserWithBooks()
        val vm = TeenagerPasswordActivityVM()
        val results = ArrayList<Int>()
        vm.resultLiveData.observeForever { results += it }
        // Turning off or reading on needs the password set when the mode was turned on.
        val steps = listOf("1234" to 1, "4321" to 2, "4321" to 0, "1234" to 2, "1234" to 0)
        for ((i, step) in steps.withIndex()) {
            vm.setTeenagerMode(step.first, step.second)
            waitFor { results.size == i + 1 }
        }
        val ok = vm.successState
        val refused = vm.errorState
        assertEquals(listOf(ok, refused, refused, ok, ok), results)
    }
}
