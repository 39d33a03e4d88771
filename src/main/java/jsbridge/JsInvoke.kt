package jsbridge

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.dz.business.base.ui.component.WebViewComp
import com.dz.business.base.ui.web.WebStateListener
import org.json.JSONObject

/** One call of the page: the module's action with its JSON parameters, and the screen it came from. */
class JsInvokeRequest(
    val action: String,
    val jsonParam: String,
    val activity: Activity,
    /** The dialog that shows the page, if any (closeDialog). */
    val dialog: WebStateListener?,
    val webPage: WebViewComp,
)

/**
 * The answer to one call: window[callback]({"code":0,"data":...}) or ({"code":-1,"msg":...}) on
 * the page, sent from the main thread; nothing when the page gave no callback.
 */
class JsInvokeResponse(private val webPage: WebViewComp, private val callback: String?) {
    fun sendSuccess() = send(JSONObject().put("code", 0))

    fun sendResult(result: String?) = send(JSONObject().put("code", 0).put("data", result))

    fun sendError(msg: String?) = send(JSONObject().put("code", -1).put("msg", msg))

    private fun send(answer: JSONObject) {
        if (callback.isNullOrEmpty()) return
        val script = "window.$callback && window.$callback($answer)"
        Handler(Looper.getMainLooper()).post { webPage.webView.evaluateJavascript(script, null) }
    }
}
