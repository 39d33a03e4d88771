/*
 * Wraps an ad listener in a JDK dynamic proxy for a given interface so that each call on the proxy
 * is logged and forwarded to the wrapped listener by reflection. A call enters invoke, which
 * checks the thread, then goes to invokeTarget. invokeTarget first runs notifyIntercepts, which
 * calls the onBeforeInvoke hook, writes a debug log line and invokes the same method on each entry
 * of interceptListeners, and then calls the method on the real listener. Exceptions in the
 * intercept stage and in the target call are caught and logged or printed, not rethrown.
 */
package com.dz.platform.ad.core.util

import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.base.utils.MainThreadUtils
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

class ProxyUtil {
    companion object {
        /**
         * 为 resultAdListener 创建 apiClass 接口的动态代理
         */
        fun <T> createProxy(apiClass: Class<T>, resultAdListener: Any): T {
            val handler = AdListenerProxyInvocationHandler(apiClass, resultAdListener)
            // The proxy implements only apiClass, so the unchecked cast to T holds;
            // Proxy.newProxyInstance throws IllegalArgumentException if apiClass is not an
            // interface.
            return Proxy.newProxyInstance(
                ProxyUtil::class.java.classLoader,
                arrayOf(apiClass), handler
            ) as T
        }

        open class AdListenerProxyInvocationHandler(
            private val apiClass: Class<*>,
            private val resultAdListener: Any
        ) : InvocationHandler {

            /**
             * Extra receivers that get each proxied call before the real listener; being a
             * HashSet, duplicates collapse and call order among them is not fixed.
             */
            private val interceptListeners = HashSet<Any>()

            // 回调分发前的扩展点，默认不做处理
            fun onBeforeInvoke(clazz: Class<*>, method: Method, args: Array<Any>?) {}

            private fun logInvocation(clazz: Class<*>, method: Method, args: Array<Any>?) {
                val argStr = StringBuilder().apply {
                    append("args:")
                    args?.forEach {
                        append(" ")
                        // Null arguments print as empty text, so a call with args (null, 5) logs
                        // "args:  5" with two spaces.
                        append(it?.toString() ?: "")
                    }
                }
                Logger.debug(
                    "king_ad-adListener", "AdListenerProxy" +
                            " [${clazz.name}@${resultAdListener}] method:${method.name}  $argStr"
                )
            }

            private fun runHooks(clazz: Class<*>, method: Method, args: Array<Any>?) {
                onBeforeInvoke(clazz, method, args)
                logInvocation(clazz, method, args)
            }

            private fun notifyIntercepts(clazz: Class<*>, method: Method, args: Array<Any>?) {
                try {
                    runHooks(clazz, method, args)
                    for (listener in interceptListeners) {
                        // A proxied method with no parameters arrives with args null, so
                        // Method.invoke is called without arguments in that case.
                        if (args != null && args.isNotEmpty())
                            method.invoke(listener, *args)
                        else
                            method.invoke(listener)
                    }
                } catch (t: Throwable) {
                    // A failure in the hook or in any intercept listener skips the remaining
                    // intercepts but is swallowed here, so invokeTarget still goes on to call the
                    // real listener.
                    Logger.debug("adListener", "AdListenerProxy Exception:${t.message}")
                }
            }

            private fun invokeTarget(proxy: Any?, method: Method, args: Array<Any>?): Any? {
                return try {
                    notifyIntercepts(apiClass, method, args)
                    if (args != null && args.isNotEmpty())
                        method.invoke(resultAdListener, *args)
                    else
                        method.invoke(resultAdListener)
                } catch (e: Exception) {
                    // An exception thrown by the listener reaches here wrapped in
                    // InvocationTargetException; it is printed and the call yields null.
                    e.printStackTrace()
                    null
                }
            }

            /**
             * 需要支持在主线程处理adListener回调
             */
            override fun invoke(proxy: Any, method: Method, args: Array<Any>?): Any? {
                var result: Any? = null
                // On the main thread the call runs inline and its return value is passed back;
                // otherwise the call is handed to TaskManager.mainTask and result is assigned
                // inside that block.
                if (MainThreadUtils.isOnMainThread()) {
                    result =  invokeTarget(proxy, method, args)
                } else {
                    TaskManager.mainTask {
                        result = invokeTarget(proxy, method, args)
                    }
                }
                return result
            }
        }
    }
}
