package jsbridge

/**
 * Handles the page's calls to one module, known by getModuleName(); false when it has no such action.
 */
interface JsHandler {
    fun getModuleName(): String

    fun handleInvoke(jsInvokeRequest: JsInvokeRequest, jsInvokeResponse: JsInvokeResponse): Boolean
}
