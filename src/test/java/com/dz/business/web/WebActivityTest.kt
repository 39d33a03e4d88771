package com.dz.business.web

import com.dz.business.base.web.WebMR
import jsbridge.JsModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.dz.platform.pay.paycore.ui.PayCoreActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppTestBase

/** The web page (route web) and its JS modules answering the page through the bridge. */
@RunWith(RobolectricTestRunner::class)
class WebActivityTest : AppTestBase() {
    @Test
    fun pageCallsTheAppsModulesAndHearsTheirAnswers() {
        newUser()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.clearNextStartedActivities()

        val url = "http://127.0.0.1:${server.port()}/h5/web"
        WebMR.get().webViewPage().apply { this.url = url; title = "书友活动" }.start()
        val web = next()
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
        waitFor { lastToast() == "欢迎参加书友活动" }
        assertEquals("欢迎参加书友活动", lastToast())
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
