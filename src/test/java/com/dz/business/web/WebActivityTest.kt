package com.dz.business.web

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import app.kvstore.KvNamespace
import com.dz.business.base.web.WebMR
import com.dz.business.splash.ui.SplashActivity
import com.dz.foundation.base.module.AppModule
import data.BBaseKV
import jsbridge.JsModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import com.dz.platform.pay.paycore.ui.PayCoreActivity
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

/** Job 26: the web page (route web) and its JS modules answering the page through the bridge. */
@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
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

    private fun toast(): String? = ShadowDialog.getLatestDialog()?.window?.decorView
        ?.findViewById<TextView>(com.dz.platform.common.R.id.text)?.text?.toString()

    private fun View.find(): WebView? = when (this) {
        is WebView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find() }
        else -> null
    }

    @Test
    fun pageCallsTheAppsModulesAndHearsTheirAnswers() {
        val splash = open(Robolectric.buildActivity(SplashActivity::class.java))
        waitFor { splash.isFinishing }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.clearNextStartedActivities()

        val url = "http://127.0.0.1:${server.port()}/h5/web"
        WebMR.get().webViewPage().apply { this.url = url; title = "书友活动" }.start()
        val intent = app.nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val web = open(Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent))
        val webView = web.window.decorView.find()!!
        val page = shadowOf(webView)
        assertEquals(url, page.lastLoadedUrl)
        val bridge = page.getJavascriptInterface("JsBridge") as JsModule

        // Network: any numbered command through the app's request path, answered with its reply.
        bridge.invoke("""{"module":"Network","action":"request","callback":"show","params":{"method":"post","callNo":"1111","body":{"bookId":"11001"}}}""")
        waitFor { page.lastEvaluatedJavascript?.contains("青山问剑") == true }
        assertTrue(page.lastEvaluatedJavascript, page.lastEvaluatedJavascript.startsWith("window.show && window.show({\"code\":0"))

        // Common: a toast the page asks for, and an action no module has.
        bridge.invoke("""{"module":"Common","action":"showToast","callback":"show","params":{"msg":"欢迎参加书友活动"}}""")
        waitFor { toast() == "欢迎参加书友活动" }
        assertEquals("欢迎参加书友活动", toast())
        bridge.invoke("""{"module":"Common","action":"nothing","callback":"show","params":{}}""")
        waitFor { page.lastEvaluatedJavascript.contains("\"code\":-1") }

        // Recharge: the pay page places the order, and the page hears that nothing was paid.
        app.clearNextStartedActivities()
        bridge.invoke("""{"module":"Recharge","action":"doPay","callback":"show","params":{"id":"1","descId":"dd100"}}""")
        var pay: android.content.Intent? = null
        waitFor { pay = app.nextStartedActivity; pay != null }
        assertEquals(PayCoreActivity::class.java.name, pay!!.component?.className)
        open(Robolectric.buildActivity(PayCoreActivity::class.java, pay))
        waitFor { page.lastEvaluatedJavascript.contains("status") }
        assertTrue(page.lastEvaluatedJavascript, page.lastEvaluatedJavascript.contains("数据超时"))
    }
}
