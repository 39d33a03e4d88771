package web

import android.webkit.WebView
import org.json.JSONObject

/**
 * Tells the page of an app event: calls window.<module>.<event>(data) when the page defines it.
 */
object WebEvents {
    fun dispatch(webView: WebView, module: String, event: String, data: String) {
        val target = "window.$module && window.$module.$event"
        webView.evaluateJavascript("$target && $target(${JSONObject.quote(data)})", null)
    }
}
