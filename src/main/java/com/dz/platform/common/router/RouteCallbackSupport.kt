/*
 * Gives a RouteIntent route-callback support through default methods that keep one
 * RouteCallbackHandler in the intent's filedMap under "routeCallbackHandler". registerCallback has
 * to run before getProxy, because the handler's proxy is only built there. Implementers that are
 * not RouteIntent get null from both lookups, and registration does nothing for them.
 */
package com.dz.platform.common.router

import com.dz.foundation.router.RouteIntent

interface RouteCallbackSupport<T : RouteCallback> {

    /**
     * 获取代理对象
     *
     * @return 代理对象
     */
    fun getProxy(): T? {
        val routeCallbackHandler = getOrCreateHandler()
        return routeCallbackHandler?.proxy
    }

    /**
     * 获取handler，不是[RouteIntent]时返回null
     */
    @Suppress("UNCHECKED_CAST")
    fun getOrCreateHandler(): RouteCallbackHandler<T>? {
        return if (this is RouteIntent) {
            var routeCallbackHandler = this.filedMap["routeCallbackHandler"]
            // A missing entry, or one of another type, is replaced, so repeated calls on one
            // intent share a single handler.
            if (routeCallbackHandler == null || routeCallbackHandler !is RouteCallbackHandler<*>) {
                routeCallbackHandler = RouteCallbackHandler<T>()
                this.filedMap["routeCallbackHandler"] = routeCallbackHandler
            }
            routeCallbackHandler as RouteCallbackHandler<T>
        } else {
            null
        }
    }

    /**
     * 注册处理器
     *
     * @param lifecycleTag 跟随某个生命周期
     * @param callback 回调泛型接口对象
     */
    fun registerCallback(
        lifecycleTag: String,
        callback: T,
    ) {
        val routeCallbackHandler = getOrCreateHandler()
        routeCallbackHandler?.setRouteCallback(lifecycleTag, callback)
    }
}
