package com.dz.business.base.ui.component

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dz.business.base.databinding.BbaseCompWebviewBinding
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.base.ui.component.status.StatusData
import com.dz.business.base.ui.web.JsBridgeHost
import com.dz.business.base.ui.web.WebBridge
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import viewutils.ActivityUtils

/**
 * A web page inside a screen or dialog: it loads a URL with JavaScript on, exposes the app's JS
 * bridge to the page (webManager), and tells webLoadCallback once the page has loaded.
 */
@SuppressLint("SetJavaScriptEnabled")
class WebViewComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<BbaseCompWebviewBinding, String>(context, attrs, defStyleAttr) {

    interface LoadCallback {
        fun onLoaded()
    }

    var webLoadCallback: LoadCallback? = null
    private var loaded = false

    val webView: WebView
        get() = mViewBinding.webView

    val webManager: WebBridge by lazy {
        WebBridge(bridgeActivity ?: ActivityUtils.findActivity(this) ?: context as Activity, this)
    }

    private var bridgeActivity: Activity? = null
    private var statusCom: StatusComponent? = null

    /** Exposes the app's JS bridge to the page, acting for the host's activity. */
    fun addJsBridge(host: JsBridgeHost) {
        bridgeActivity = host.activity
        webManager
    }

    /** The status view that shows loading until the page has loaded. */
    fun setStatusCom(status: StatusComponent) {
        statusCom = status
    }

    override fun initView() {
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                statusCom?.setData2(StatusData().setState(StatusData.HIDDEN))
                if (loaded) return
                loaded = true
                webLoadCallback?.onLoaded()
            }
        }
    }

    fun isWebLoaded(): Boolean = loaded

    /** The page says it is ready (Common.readyToShow): counts as loaded if it had not yet. */
    fun onReadyToShow() {
        if (loaded) return
        loaded = true
        webLoadCallback?.onLoaded()
    }

    private var titleListener: ((String) -> Unit)? = null
    private var fileChooser: ((ValueCallback<Array<Uri>>?, WebChromeClient.FileChooserParams?) -> Unit)? = null

    /** The page's title as it loads, and its file inputs (the customer-service page's pictures). */
    private val chromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            title?.let { titleListener?.invoke(it) }
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            val chooser = fileChooser ?: return false
            chooser(filePathCallback, fileChooserParams)
            return true
        }
    }

    fun setWebTitleListener(listener: (String) -> Unit) {
        titleListener = listener
        webView.webChromeClient = chromeClient
    }

    fun setOnShowFileChooser(chooser: (ValueCallback<Array<Uri>>?, WebChromeClient.FileChooserParams?) -> Unit) {
        fileChooser = chooser
        webView.webChromeClient = chromeClient
    }

    fun loadUrl(url: String) {
        loaded = false
        webManager
        statusCom?.setData2(StatusData().setState(StatusData.LOADING))
        webView.loadUrl(url)
    }

    fun reloadWeb() {
        loaded = false
        webView.reload()
    }

    /** Goes back in the page's history; false when there is nothing to go back to. */
    fun goBackInWeb(): Boolean {
        if (!webView.canGoBack()) return false
        loaded = false
        webView.goBack()
        return true
    }
}
