/*
 * Exception holding an HTTP status code; reading message throws if constructed with null.
 */
package com.dz.foundation.network.requester

class HttpCodeException(val code: Int, message: String?) :
    Exception(message) {
    override val message: String
        get() = super.message!!
}
