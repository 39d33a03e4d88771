/*
 * Chainable wrappers over DataRequest's setters. Each one stores the block or string and returns
 * the receiver typed as its own subclass T, so a chain can still end in that subclass's members
 * such as send(). In onSuccess and onResponse, M is bound to the request's result type.
 */
package com.dz.foundation.network

import com.dz.foundation.network.requester.RequestException

fun <T : DataRequest<*>> T.onEnd(block : () -> Unit): T {
    this.setOnEnd(block)
    return this
}

fun <T : DataRequest<*>> T.onError(block : (RequestException) -> Unit): T {
    setOnError(block)
    return this
}

fun <M, T : DataRequest<M>> T.onSuccess(block : (M) -> Unit): T {
    setOnSuccess(block)
    return this
}

fun <T : DataRequest<*>> T.onStart(block : () -> Unit): T {
    setOnStart(block)
    return this
}

fun <T : DataRequest<*>> T.interceptor(block : suspend (DataRequest<*>) -> Unit): T {
    setInterceptor(block)
    return this
}

/**
 * Despite the parameter name, this value becomes the charset passed to the requester on every
 * call.
 */
fun <T : DataRequest<*>> T.withCharset(tag: String): T {
    setCharset(tag)
    return this
}

/**
 * Other names that callers use for the extensions above.
 */
fun <T : DataRequest<*>> T.bindUiId(tag: String): T = withCharset(tag)

fun <T : DataRequest<*>> T.withPageName(tag: String): T = withCharset(tag)

fun <M, T : DataRequest<M>> T.onResponse(block: (M) -> Unit): T = onSuccess(block)

fun <T : DataRequest<*>> T.postInterceptor(block: suspend (DataRequest<*>) -> Unit): T = interceptor(block)
