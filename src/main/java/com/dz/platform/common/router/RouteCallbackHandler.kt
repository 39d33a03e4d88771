/*
 * Lets a caller hand a screen a proxy in place of its real RouteCallback. setRouteCallback tags
 * the real callback with an id, builds a dynamic proxy of its RouteCallback sub-interface, and
 * observes the shared RouteCallbackEvent channel. Each call on the proxy is posted as a
 * CallbackResult carrying that id, the Method and its arguments. The observer ignores results with
 * other ids and replays matching ones on the real callback through reflection. proxy stays null
 * until setRouteCallback has run.
 */
package com.dz.platform.common.router

import android.text.TextUtils
import com.dz.foundation.base.utils.ClassUtils
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.util.UUID

/**
 * 路由回调处理器
 * 创建一个回调代理对象，回调的结果通过事件发送
 *
 * Intent中需要实现接口 [RouteCallbackSupport]
 */
class RouteCallbackHandler<T : RouteCallback> {

    /**
     * 注册事件的生命周期标记
     */
    private var lifecycleTag: String? = null

    /**
     * 回调id
     * 每个Intent都有唯一的Id
     */
    private var callbackId: String? = null

    /**
     * 返回的代理对象，为泛型接口对象
     */
    var proxy: T? = null
        private set

    @Suppress("UNCHECKED_CAST")
    private fun createProxy(c: Class<T>) {
        val ih = InvocationHandler { _, method, args ->
            //收到回调发送事件
            callbackId?.let {
                val callback = RouteCallbackEvent.getInstance().callback()
                val result = CallbackResult(it, method, args)
                callback.post(result)
            }
        }
        proxy = Proxy.newProxyInstance(
            RouteCallback::class.java.classLoader,
            arrayOf<Class<*>>(c),
            ih
        ) as T
    }

    fun setRouteCallback(lifecycleTag: String, callback: T) {
        this.lifecycleTag = lifecycleTag
        // A hashCode alone can repeat, so a random UUID is appended, e.g. "12345_<uuid>", to keep
        // each registration's id distinct.
        this.callbackId = "${callback.hashCode()}_${UUID.randomUUID()}"
        val c = ClassUtils.findInterface<T>(callback, RouteCallback::class.java)
        // When no interface is found, no proxy is made, but the observer below is still
        // registered.
        if (c != null) {
            createProxy(c)
        }
        //监听本事件的回调事件
        RouteCallbackEvent.getInstance()
            .callback()
            .observe(lifecycleTag) {
                if (TextUtils.equals(callbackId, it.callBackId)) {
                    // Java's Proxy passes null args for methods without parameters, so those are
                    // invoked without a spread.
                    if (it.callBackParams == null) {
                        it.method.invoke(callback)
                    } else {
                        it.method.invoke(callback, *it.callBackParams)
                    }
                }
            }
    }
}
