package com.dz.platform.common.router

/** The intents also name RouteCallbackIntent as RouteCallbackOwner and RouteCallbackProvider. */
typealias RouteCallbackOwner<T> = RouteCallbackIntent<T>
typealias RouteCallbackProvider<T> = RouteCallbackIntent<T>

/**
 * An intent that carries a callback to the screen it opens: setRouteCallback registers the
 * caller's callback, and the opened screen calls routeCallback, whose calls reach the caller.
 */
interface RouteCallbackIntent<T : RouteCallback> : RouteCallbackSupport<T> {
    val routeCallback: T?
        get() = getProxy()

    fun setRouteCallback(lifecycleTag: String, callback: T) = registerCallback(lifecycleTag, callback)
}
