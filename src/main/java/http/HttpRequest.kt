package http

abstract class HttpRequest {
    var callback: RequestCallback? = null
    var loading = false

    /**
     * Both notify methods do nothing when no callback is set, so the result is dropped rather than
     * queued.
     */
    protected fun notifySuccess(response: String?) {
        callback?.onSuccess(response)
    }

    protected fun notifyError(e: Exception) {
        callback?.onError(e)
    }

    abstract fun get(url: String, queryParams: Map<String, String>?, tag: String?)

    abstract fun post3(url: String, params: Map<String, String>?, bodyParams: String, tag: String?)

    abstract fun upload(url: String, params: Map<String, String>?, files: ArrayList<String>?, tag: String?)

    abstract fun stop()
}
