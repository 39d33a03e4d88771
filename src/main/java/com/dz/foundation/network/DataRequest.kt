/*
 * Runs one HTTP call per request object and reports the outcome through optional callbacks. A
 * subclass supplies the default URL, headers, body, upload names and the parsing of the reply
 * text. send() runs the call on an IO coroutine, while sendSync() runs it in the caller's
 * coroutine and returns the result in a CellAdapter. Each run calls onStart and registers with
 * DzNetWorkManager, then passes the reply to parseResponse. DzNetWorkManager.intercept can stop
 * the success path before it starts. At the end the run calls onEnd and leaves the manager, with
 * callbacks and teardown posted to the main dispatcher through a MainScope that cancel() shuts
 * down.
 */
package com.dz.foundation.network

import com.dz.foundation.base.utils.Logger
import com.dz.foundation.network.requester.RequestException
import com.dz.foundation.network.requester.ResponseCodeException
import com.dz.foundation.network.requester.okhttp.OkHttpRequester
import app.bundle.ParamsProvider
import http.RequestCallback
import http.HttpRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONException
import java.lang.reflect.Type
import java.net.URLEncoder

abstract class DataRequest<T> : ParamsProvider {
    internal var url: String? = null
    /**
     * Selects the requester call in the method switch; the default value 1 falls through to the
     * POST branch.
     */
    internal var method = 1
    internal var tag: String? = null
    internal var responseType: Type? = null
    /**
     * Only endRequest sets this, and nothing resets it, so onEnd runs at most once per instance
     * and start() does nothing once it is set.
     */
    private var ended = false
    internal var charset: String = ""

    private var onStart: (() -> Unit)? = null
    private var onSuccess: ((T) -> Unit)? = null
    private var onEnd: (() -> Unit)? = null
    private var onError: ((RequestException) -> Unit)? = null
    private var interceptor: (suspend (DataRequest<*>) -> Unit)? = null

    /**
     * Insertion order is kept, so buildQueryUrl writes the keys in the order they were added.
     */
    private val params = LinkedHashMap<String, Any>()

    /**
     * Each request object has its own requester, and every run calls stop() on it before reusing
     * it.
     */
    private val requester: HttpRequest = OkHttpRequester()

    /**
     * Runs the callback and IO coroutines; executeRequest swaps in a fresh scope, and cancel()
     * cancels it, which drops any callbacks still queued.
     */
    private var scope = MainScope()

    override fun getParams(): Map<String, Any> = params

    /**
     * Posts the error callback to the main thread and then ends the request; subclasses can
     * override this.
     */
    open fun onResponseError(e: Throwable) {
        scope.launch(Dispatchers.Main) {
            onError?.invoke(RequestException(e, this@DataRequest))
            endRequest()
        }
    }

    @Throws(ResponseCodeException::class)
    open fun onResponseSuccess(t: T) {
        scope.launch(Dispatchers.Main) {
            onSuccess?.invoke(t)
            endRequest()
        }
    }

    /**
     * Last step of endRequest: removes the request from the network manager and cancels the scope,
     * so nothing posted through it afterwards runs.
     */
    private fun cancel() {
        DzNetWorkManager.removeRequest(this)
        scope.cancel()
    }

    fun setCharset(charset: String) {
        this.charset = charset
    }

    fun setMethod(method: Int): DataRequest<T> {
        this.method = method
        return this
    }

    fun setOnEnd(block: (() -> Unit)?) {
        this.onEnd = block
    }

    fun setOnError(block: ((RequestException) -> Unit)?) {
        this.onError = block
    }

    fun setOnSuccess(block: ((T) -> Unit)?) {
        this.onSuccess = block
    }

    fun setOnStart(block: (() -> Unit)?) {
        this.onStart = block
    }

    fun setTag(tag: String?): DataRequest<T> {
        this.tag = tag
        return this
    }

    fun setResponseType(responseType: Type) {
        this.responseType = responseType
    }

    fun setInterceptor(block: (suspend (DataRequest<*>) -> Unit)?) {
        this.interceptor = block
    }

    fun setUrl(url: String): DataRequest<T> {
        this.url = url
        return this
    }

    /**
     * Appends each param as key=encodedValue&. For example, "/list" with a=1 and b="x y" becomes
     * "/list?a=1&b=x+y&", and "/list?k=2" becomes "/list?k=2&a=1&b=x+y&". If encoding throws, the
     * exception is swallowed and the URL is returned unchanged.
     */
    private fun buildQueryUrl(url: String): String {
        var queryUrl = url
        try {
            val sb = StringBuilder()
            for (key in getParams().keys) {
                sb.append(key + "=" + URLEncoder.encode(getParams()[key].toString(), "UTF-8") + "&")
            }
            // With no "?" a bare "?" is appended even when there are no params; when "?" is
            // already present, "&" is added only if params follow and the URL does not already end
            // in "?" or "&".
            if (url.contains("?").not()) {
                queryUrl += "?"
            } else if (sb.isNotEmpty() && !url.endsWith("?") && !url.endsWith("&")) {
                queryUrl += "&"
            }

            queryUrl += sb

        } catch (e: Exception) {
        }
        return queryUrl
    }

    /**
     * Does nothing once ended; otherwise it stops any call in flight and ends the request, which
     * posts onEnd.
     */
    fun start() {
        if (ended) return
        requester.stop()
        endRequest()
    }

    /**
     * Stops any earlier call and replaces the scope, so callbacks queued by a previous run are
     * cancelled before the new run begins.
     */
    private fun executeRequest(callback: RequestCallback) {
        requester.stop()
        scope.cancel()
        scope = MainScope()
        notifyStart()
        scope.launch(Dispatchers.IO) {
            // The interceptor runs before the URL, headers and body are read, so it can change
            // what they return.
            interceptor?.invoke(this@DataRequest)
            val realUrl: String = resolveUrl()
            val headers: Map<String, String>? = getHeaders()
            // The body is built for every method, but only the POST branch sends it.
            val body: String = getRequestBody()

            requester.callback = callback
            requester.loading = false

            // 0: GET with query string, 2: upload, otherwise POST
            when (method) {
                0 -> requester.get(buildQueryUrl(realUrl), headers, charset)
                2 -> requester.upload(realUrl, headers, getParamNames(), charset)
                else -> requester.post(realUrl, headers, body, charset)
            }
        }
    }

    /**
     * ended is set before the launch, so a second call returns at once even while onEnd is still
     * queued.
     */
    private fun endRequest() {
        if (ended) return
        ended = true
        scope.launch(Dispatchers.Main) {
            onEnd?.invoke()
            // The qualified call reaches the request's private cancel() and not the coroutine
            // scope's cancel extension.
            this@DataRequest.cancel()
        }
    }

    private fun notifyStart() {
        scope.launch(Dispatchers.Main) {
            onStart?.invoke()
            // Registration happens on the main thread right after onStart, in that order.
            DzNetWorkManager.addRequest(this@DataRequest)
        }
    }

    fun send() {
        executeRequest(object : RequestCallback {
            override fun onError(e: Throwable) {
                Logger.e(e)
                this@DataRequest.onResponseError(e)
            }

            override fun onSuccess(response: String?) {
                // A null or blank reply goes down the error path and never reaches parseResponse.
                if (response.isNullOrBlank()) {
                    onError(Exception("响应数据为空"))
                    return
                }

                // Any exception from parseResponse, such as a JSONException, or from the intercept
                // check is passed to onError.
                try {
                    val data = parseResponse(response)
                    // When the manager intercepts the parsed data, neither onResponseSuccess nor
                    // its endRequest is reached from this callback.
                    if (DzNetWorkManager.intercept(this@DataRequest, data)) {
                        return
                    }
                    this@DataRequest.onResponseSuccess(data)
                } catch (e: Exception) {
                    onError(e)
                }
            }
        })
    }

    /** The modules also send a request as doRequest() or execute(). */
    fun doRequest() = send()

    fun execute() = send()

    /**
     * Runs the call on the caller's thread and returns the adapter filled with the reply or the
     * error. The onSuccess and onError callbacks are not invoked on this path; it ends as send
     * does, running onEnd and leaving the network manager.
     */
    suspend fun sendSync(): CellAdapter<T> {
        // The callback below fills this with either the parsed data or an exception; it is
        // returned after endRequest.
        val sync = CellAdapter<T>()
        val callback = object : RequestCallback {
            override fun onError(e: Throwable) {
                sync.setException(RequestException(e, this@DataRequest))
            }

            override fun onSuccess(response: String?) {
                if (response.isNullOrBlank()) {
                    onError(Exception("响应数据为空"))
                    return
                }

                // This path catches Throwable, which is wider than the Exception that send
                // catches, so every such failure ends up in the adapter.
                try {
                    val data = parseResponse(response)
                    if (DzNetWorkManager.intercept(this@DataRequest, data)) { //如果拦截则不回调成功
                        return
                    }
                    sync.setData(data)
                } catch (e: Throwable) {
                    onError(e)
                }
            }

        }

        requester.stop()
        // Unlike executeRequest, this path keeps the existing scope and does not replace it.
        notifyStart()

        interceptor?.invoke(this@DataRequest)
        val realUrl: String = resolveUrl()
        val headers: Map<String, String>? = getHeaders()
        val body: String = getRequestBody()

        requester.callback = callback
        requester.loading = true

        // 0: GET with query string, 2: upload, otherwise POST
        when (method) {
            0 -> requester.get(buildQueryUrl(realUrl), headers, charset)
            2 -> requester.upload(realUrl, headers, getParamNames(), charset)
            else -> requester.post(realUrl, headers, body, charset)
        }
        // Posts onEnd and the manager removal to the main thread; the adapter is returned without
        // waiting for them.
        endRequest()

        return sync
    }

    fun getCharset(): String = charset

    fun getOnEnd(): (() -> Unit)? = onEnd

    fun getOnError(): ((RequestException) -> Unit)? = onError

    fun getOnSuccess(): ((T) -> Unit)? = onSuccess

    fun getOnStart(): (() -> Unit)? = onStart

    fun getTag(): String? = tag

    /**
     * A null or blank url falls back to defaultUrl(), so setUrl("") still sends the call to
     * defaultUrl().
     */
    private fun resolveUrl(): String = url?.takeIf { it.isNotBlank() } ?: defaultUrl()

    fun getResponseType(): Type? = responseType

    fun getInterceptor(): (suspend (DataRequest<*>) -> Unit)? = interceptor

    abstract fun defaultUrl(): String

    /**
     * Turns the non-blank reply text into T; an exception thrown here reaches the error path in
     * both send and sendSync.
     */
    @Throws(JSONException::class)
    abstract fun parseResponse(response: String): T

    abstract fun getRequestBody(): String

    /**
     * Used only by the upload branch (method 2).
     */
    abstract fun getParamNames(): ArrayList<String>?

    abstract fun getHeaders(): Map<String, String>
}
