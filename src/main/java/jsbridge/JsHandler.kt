package jsbridge

/**
 * Handles the page's calls to one module, known by getName().
 */
interface JsHandler {
    fun getName(): String
}
