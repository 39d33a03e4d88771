/*
 * Wraps any failure of a DataRequest together with that request, and turns the cause into an error
 * code, a user-facing message and a network-error flag. errorCode is set only when the cause is an
 * HttpCodeException or a ResponseCodeException. All three properties look only at the direct
 * cause, never at causes nested inside it.
 */
package com.dz.foundation.network.requester

import android.net.ParseException
import android.text.TextUtils
import com.dz.foundation.network.DataRequest
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import org.json.JSONException

class RequestException(cause: Throwable?, val dataRequest: DataRequest<*>) :
    Exception(cause) {
    var errorCode: Int? = null

    init {
        if (cause is HttpCodeException) {
            errorCode = cause.code
        } else if (cause is ResponseCodeException) {
            errorCode = cause.code
        }
    }

    val isHttpCodeException: Boolean
        get() = cause is HttpCodeException

    val isResponseCodeException: Boolean
        get() = cause is ResponseCodeException

    override val message: String
        get() {
            val cause = cause
            var msg = "网络异常，请稍后重试"
            // IOException subclasses and HttpCodeException get the default text, and JSON or parse
            // failures get their message prefixed to it. Any other cause with a non-empty message,
            // e.g. ResponseCodeException(1001, "token expired"), shows that message alone.
            if (cause is JSONException || cause is ParseException) {
                msg = cause.message + "网络异常，请稍后重试"
            } else if (!(cause is ConnectException || cause is SocketTimeoutException || cause is UnknownHostException || cause is IOException || cause is HttpCodeException)) {
                val causeMessage = cause?.message
                if (!TextUtils.isEmpty(causeMessage)) {
                    msg = causeMessage!!
                }
            }
            return msg
        }

    //net error
    val isNetWorkError: Boolean
        get() {
            // SocketTimeoutException is also an InterruptedIOException; a plain IOException or an
            // HttpCodeException does not count.
            val cause = cause
            return (cause is ConnectException || cause is SocketTimeoutException
                    || cause is UnknownHostException || cause is InterruptedIOException
                    || cause is SSLException)
        }

    companion object {
        //4xx
        private const val UNAUTHORIZED = 401
        private const val FORBIDDEN = 403
        private const val NOT_FOUND = 404
        private const val REQUEST_TIMEOUT = 408
        private const val INTERNAL_SERVER_ERROR = 500
        private const val BAD_GATEWAY = 502
        private const val SERVICE_UNAVAILABLE = 503
        private const val GATEWAY_TIMEOUT = 504
    }
}
