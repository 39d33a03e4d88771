/*
 * Drives the home-screen dialog queue against the test server's HomeCommands switches. One test
 * walks MainActivity through the privacy update, the marketing image and the update, which on
 * cellular asks twice before the APK install starts. The other fetches the dialog info directly
 * and checks the queue's order and which dialogs a second fetch still returns. publish sets the
 * switches and stopApp resets them, so no test leaks into the next.
 */
package com.dz.business.main

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.pm.ShortcutManagerCompat
import com.dz.business.base.BaseAppState
import com.dz.business.base.bookdetail.intent.BookDetailIntent
import com.dz.business.base.main.MainMR
import com.dz.business.main.data.HomeDialogInfoBean
import com.dz.business.main.ui.MainActivity
import com.dz.business.main.util.HomeDialogManager
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.network.onSuccess
import data.BBaseKV
import network.ServiceHub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.HomeCommands
import testing.AppTestBase

/** The home dialogs' queue against the replacement server (1015, 1017, 1112, the update APK). */
@RunWith(RobolectricTestRunner::class)
class HomeDialogsTest : AppTestBase() {
    @Before
    fun publish() {
        // The operator has published a new privacy policy, a marketing pop-up and version 99.0.
        HomeCommands.privacyUpdated = true
        HomeCommands.marketing = true
        HomeCommands.updateVersion = "99.0"
        HomeCommands.teenagerPrompt = false
        // The home screen's session state outlives a test in this JVM.
        BaseAppState.isAgreedPrivacy = false
        HomeDialogManager.clearPendingDialogs()
    }

    /**
     * Resets the switches publish sets, after the base class stops the app, so the next test in
     * this JVM starts from the defaults.
     */
    override fun stopApp() {
        super.stopApp()
        HomeCommands.privacyUpdated = false
        HomeCommands.marketing = false
        HomeCommands.updateVersion = null
        HomeCommands.teenagerPrompt = false
        HomeDialogManager.clearPendingDialogs()
    }

    /**
     * Every wait in this class uses 200 tries, whatever the caller passes.
     */
    override fun waitFor(tries: Int, done: () -> Boolean) = super.waitFor(200, done)

    /** A new user after consent and init (1001). */
    override fun newUser() {
        super.newUser()
        shadowOf(app).clearNextStartedActivities()
    }

    /** The topmost shown view with that id (a dialog over the screen under it). */
    private fun View.all(id: Int): List<View> =
        (if (this.id == id && isShown) listOf(this) else emptyList()) +
            (if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all(id) } else emptyList())

    /**
     * all lists a view before its children, so the last match is the most recently added shown
     * view, a dialog over the screen beneath.
     */
    private fun Activity.top(id: Int): View? = window.decorView.all(id).lastOrNull()

    private fun Activity.shown(id: Int) = top(id) != null

    /**
     * Fails the test when the view is missing (the !! throws) or performClick reports no click
     * listener.
     */
    private fun Activity.tap(id: Int) = assertTrue(top(id)!!.performClick())

    @Test
    fun dialogsComeOneAtATimeInOrderAndTheUpdateDownloadsAndInstalls() {
        newUser()
        val routed = recordRoutes()
        // On mobile data, as most users are.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Marks the active network as cellular, which makes the update dialog ask once more before
        // downloading.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR) })
        MainMR.get().main().start()
        val main = open(Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity))

        // The shelf's load fetches the dialogs; the privacy update comes first.
        waitFor { main.shown(R.id.btnAgree) }
        main.tap(R.id.btnAgree)
        assertTrue(BBaseKV.lastPrivacyProtocolTime > 0)
        // Then the marketing image; tapping it opens the promoted book.
        waitFor { main.shown(com.dz.business.bcommon.R.id.ivImage) }
        main.tap(com.dz.business.bcommon.R.id.ivImage)
        waitFor { routed.any { it is BookDetailIntent } }
        assertTrue((routed.first { it is BookDetailIntent } as BookDetailIntent).bookId!!.isNotEmpty())
        // Last the update, offered off Wi-Fi after asking once more.
        waitFor { (main.top(R.id.tvTitle) as? TextView)?.text == "发现新版本 99.0" }
        val update = main.top(R.id.tvDetermine)
        update!!.performClick()
        // Waits for a different tvDetermine view, the second confirmation, instead of accepting
        // the first button still on top.
        waitFor { main.top(R.id.tvDetermine).let { it != null && it !== update } }
        main.tap(R.id.tvDetermine)
        var install: Intent? = null
        // nextStartedActivity consumes each intent it returns, so intents other than ACTION_VIEW
        // are skipped and not seen again.
        waitFor { install = shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }; install != null }
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertEquals("99.0." + app.packageName, BBaseKV.updateAppName)
        // The desktop shortcuts came from 1017.
        assertTrue(ShortcutManagerCompat.getDynamicShortcuts(app).any { it.shortLabel == "我的书架" })
    }

    private fun fetch(): HomeDialogInfoBean {
        var reply: HomeDialogInfoBean? = null
        // onSuccess stores the reply's data, and waitFor polls until the callback has stored it.
        ServiceHub.get().getHomeDialogInfo().onSuccess { reply = it.data }.doRequest()
        waitFor { reply != null }
        return reply!!
    }

    @Test
    fun eachDialogComesOnceInTheQueuesOrderAndAnUpdateOnlyWhenNewer() {
        newUser()
        // On for this test only; publish sets it off before each test.
        HomeCommands.teenagerPrompt = true
        val first = fetch()
        HomeDialogManager.queueDialogs(first)
        assertEquals(listOf("privacy_protocol", "teenager_mode", "operation", "version_update"),
            HomeDialogManager.getDialogList().keys.toList())
        // A second fetch for the same user returns none of the one-time dialogs but still returns
        // the update.
        val again = fetch()
        assertNull(again.privacyProtocol)
        assertNull(again.isPopTeenModel)
        assertNull(again.operating)
        assertEquals("99.0", again.versionUpdateVo!!.version)
        // Setting the server's version to the app's own ("0" when that is empty) makes the update
        // not newer, so the reply carries none.
        HomeCommands.updateVersion = AppModule.appVersionName.ifEmpty { "0" }
        assertNull(fetch().versionUpdateVo)
    }
}
