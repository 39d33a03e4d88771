package jsbridge

import android.webkit.JavascriptInterface
import com.dz.business.base.ui.web.WebBridge
import org.json.JSONObject

/**
 * The object the page calls as window.JsBridge.invoke(JSON.stringify({module, action, params,
 * callback})) (the shape of the web module's TestRequest): the bridge's handler of that module answers it on the
 * main thread.
 */
class JsModule : JsInterface {
    private var bridge: WebBridge? = null

    override fun setBridge(bridge: WebBridge) {
        this.bridge = bridge
    }

    override fun getName(): String = "JsBridge"

    @JavascriptInterface
    fun invoke(message: String) {
        val bridge = bridge ?: return
        val json = JSONObject(message)
        val module = json.optString("module")
        val action = json.optString("action")
        val params = json.opt("params")?.toString() ?: "{}"
        val response = JsInvokeResponse(bridge.webComp, json.optString("callback").ifEmpty { null })
        bridge.webComp.post {
            val handler = bridge.jsHandlers[module]
            val request = JsInvokeRequest(action, params, bridge.activity, bridge.listener, bridge.webComp)
            val handled = try {
                handler?.handleInvoke(request, response) ?: false
            } catch (e: Exception) {
                response.sendError(e.message)
                return@post
            }
            if (!handled) response.sendError("no $module.$action")
        }
    }
}
