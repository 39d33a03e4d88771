/*
 * Defines the request contract that subclasses implement with get, post, upload and stop. They
 * report results through notifySuccess or notifyError, which forward to callback only when one is
 * set.
 */
package http

abstract class HttpRequest {
    var callback: RequestCallback? = null
    var loading = false

    protected fun notifySuccess(response: String?) {
        callback?.onSuccess(response)
    }

    protected fun notifyError(e: Exception) {
        callback?.onError(e)
    }

    abstract fun get(url: String, headers: Map<String, String>?, tag: String?)

    abstract fun post(url: String, headers: Map<String, String>?, body: String, tag: String?)

    abstract fun upload(url: String, headers: Map<String, String>?, files: ArrayList<String>?, tag: String?)

    abstract fun stop()
}
