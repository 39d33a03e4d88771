package com.dz.business.teenager

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import app.chapter.BookInfo2
import com.dz.business.base.shelf.ShelfCallback
import com.dz.business.base.shelf.ShelfService
import com.dz.business.base.teenager.TeenagerMR
import com.dz.business.main.ui.MainActivity
import com.dz.business.teenager.data.Book
import com.dz.business.teenager.ui.page.TeenagerModeActivity
import com.dz.business.teenager.ui.page.TeenagerShelfFragment
import com.dz.business.teenager.vm.TeenagerPasswordActivityVM
import com.dz.foundation.base.utils.ActivityStackManager
import com.dz.foundation.network.requester.RequestException
import data.BBaseKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import teenager.data.TeenagerKV
import teenager.timer.TeenagerTimeGuard
import testing.AppTestBase

/** Teen mode on with a confirmed password, the teen shelf, the curfew from the device's clock, and off again; the day's limit as the teen home opens. */
@RunWith(RobolectricTestRunner::class)
class TeenagerTest : AppTestBase() {
    private val zone = TimeZone.getDefault()

    @Before
    fun emptyBooks() {
        clearBooks()
        runCatching { ActivityStackManager.finishAll() }
    }

    override fun stopApp() {
        super.stopApp()
        TimeZone.setDefault(zone)
    }

    /** The device's clock shows [hour] o'clock now: its time zone is moved, not the time. */
    private fun deviceHour(hour: Int) {
        var offset = hour - ZonedDateTime.now(ZoneOffset.UTC).hour
        if (offset > 12) offset -= 24
        if (offset < -11) offset += 24
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)))
    }

    private fun Activity.tap(id: Int) {
        // The buttons drop a tap within 500 ms of the one before, so the user pauses first.
        idleFor(600)
        assertTrue(window.decorView.findViewById<TextView>(id).performClick())
        idle()
    }

    private fun Activity.type(code: String) {
        window.decorView.findViewById<EditText>(R.id.invPassword).setText(code)
        tap(R.id.tvDetermine)
    }

    private fun newUserWithBooks(vararg ids: String) {
        newUser()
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
        val set = openStarted()
        set.type("1234")
        val confirm = openStarted()
        // A different second entry is refused on the device.
        confirm.type("1243")
        assertEquals("两次输入的密码不一致，请重新输入", lastToast())
        confirm.type("1234")
        val teen = openStarted() as TeenagerModeActivity
        assertEquals(1, BBaseKV.isYoungMode)
        // The password screens under the teen home close once the mode is on.
        waitFor { set.isFinishing && confirm.isFinishing }
        assertTrue(set.isFinishing)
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
    fun theTeenHomeOpenedPastTheDaysLimitShowsTheOverTimeDialogAtOnce() {
        deviceHour(12)
        newUser()
        // Today's reading time was used up before this launch.
        TeenagerKV.antiDayTime = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
        TeenagerTimeGuard.time = TeenagerTimeGuard.limit
        TeenagerMR.get().teenagerMode().start()
        val teen = openStarted()
        assertTrue(teen.window.decorView.findViewById<TextView>(R.id.tvContinueRead)?.isShown == true)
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
