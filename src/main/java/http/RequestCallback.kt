package http

/**
 * Receives the body of a finished HTTP call, or the error that ended it.
 */
interface RequestCallback {
    fun onSuccess(response: String?)

    fun onError(e: Throwable)
}
