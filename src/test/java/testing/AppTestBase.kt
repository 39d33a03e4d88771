package testing

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import app.kvstore.KvNamespace
import app.migration.BookDaoHolder
import app.router.ext.RouteInterceptorBase
import app.router.ext.RouteManager
import com.dz.business.splash.ui.SplashActivity
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.router.RouteIntent
import com.dz.platform.pay.paycore.ui.PayCoreActivity
import data.BBaseKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import privacy.PrivacyAgreement
import server.Server
import java.time.Duration

/**
 * The set-up the app's Robolectric tests share: the app's singletons and settings outlive a test in
 * the JVM, so each test starts the replacement server, clears the settings ([books]: first the book
 * table too), points the app at the server and, when [agree], agrees as the app does when started
 * after consent (else it stores none); the screens it opened close with it.
 */
abstract class AppTestBase(private val agree: Boolean = true, private val books: Boolean = false) {
    protected lateinit var server: Server
    protected val opened = ArrayList<ActivityController<out Activity>>()
    protected val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startApp() {
        if (books) clearBooks()
        server = Server.start(0)
        KvNamespace.clearAll()
        BBaseKV.testHost = "127.0.0.1:${server.port()}"
        if (agree) {
            PrivacyAgreement.setAgreed(true)
            AppModule.onAgreeProtocol(true)
        } else {
            // The settings file clears in the background, so an earlier test's consent could still be read from it.
            PrivacyAgreement.setAgreed(false)
        }
    }

    @After
    open fun stopApp() {
        opened.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        server.stop()
    }

    /** Room refuses blocking calls on the main thread, which is the test's. */
    protected fun clearBooks() = runBlocking(Dispatchers.IO) { BookDaoHolder.clear() }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    protected fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets the background threads and the main looper run until [done] holds (at most [tries] x 50 ms). */
    protected open fun waitFor(tries: Int = 100, done: () -> Boolean): Boolean {
        for (i in 0 until tries) {
            idleFor(50)
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** Sets the screen up, kept to be closed after the test, and idles the main looper if [settle]. */
    protected fun <T : Activity> open(controller: ActivityController<T>, settle: Boolean = true): T {
        opened += controller
        return controller.setup().get().also { if (settle) idle() }
    }

    @Suppress("UNCHECKED_CAST")
    protected fun open(intent: Intent): Activity =
        open(Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent))

    /** Opens the screen that the app started last. */
    protected fun next(): Activity = open(shadowOf(app).nextStartedActivity)

    /** The screen the app starts next, opened (after the background work that starts it). */
    protected fun openStarted(): Activity {
        var next: Intent? = null
        waitFor { shadowOf(app).nextStartedActivity.also { if (it != null) next = it } != null }
        return open(next!!)
    }

    /** Taps the pay button that [button] finds (it drops a tap within 2 s of the last one) and opens the pay page it starts. */
    protected fun pay(button: () -> View) {
        shadowOf(app).clearNextStartedActivities()
        idleFor(2100)
        button().performClick()
        var next: Intent? = null
        waitFor { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(PayCoreActivity::class.java.name, next!!.component?.className)
        open(Robolectric.buildActivity(PayCoreActivity::class.java, next), false)
    }

    /** A new user after consent: the launcher's init (1001) makes the user. */
    protected open fun newUser() {
        val splash = open(Robolectric.buildActivity(SplashActivity::class.java))
        waitFor { splash.isFinishing }
    }

    /** The TextViews under this view in order, looking only into the views [keep] takes (by default those shown). */
    protected fun View.textViews(keep: (View) -> Boolean = { it.isShown }): List<TextView> = when {
        !keep(this) -> emptyList()
        this is TextView -> listOf(this)
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).textViews(keep) }
        else -> emptyList()
    }

    /** The first WebView under this view. */
    protected fun View.find(): WebView? = when (this) {
        is WebView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find() }
        else -> null
    }

    protected fun View.texts(keep: (View) -> Boolean = { it.isShown }) = textViews(keep).map { it.text.toString() }

    protected fun Activity.text(t: String, keep: (View) -> Boolean = { it.isShown }): TextView? =
        window.decorView.textViews(keep).firstOrNull { it.text.toString() == t }

    /** A tap on the view with that text (or its clickable parent). */
    protected fun Activity.tap(t: String, keep: (View) -> Boolean = { it.isShown }): Boolean {
        var v: View = text(t, keep)!!
        while (!v.isClickable) v = v.parent as View
        return v.performClick()
    }

    /** The text of the app's last toast (shown as a dialog). */
    protected fun lastToast(): String? = ShadowDialog.getLatestDialog()?.window?.decorView
        ?.findViewById<TextView>(com.dz.platform.common.R.id.text)?.text?.toString()

    /** The routes the app sends from now on, recorded as they pass on. */
    protected fun recordRoutes(): List<RouteIntent> {
        val routes = ArrayList<RouteIntent>()
        RouteManager.getInstance().addInterceptor(object : RouteInterceptorBase {
            override val priority = 0
            override fun intercept(routeIntent: RouteIntent, interceptCallback: RouteInterceptorBase.Callback) {
                routes += routeIntent
                interceptCallback.proceed(routeIntent)
            }
        })
        return routes
    }
}
