/*
 * Routes calls made on a generated interface proxy to a listener registered with a lifecycle
 * owner. register creates a fresh callbackId, builds a dynamic proxy for the BaseVmEvent
 * sub-interface that the listener implements, and observes eventBus. Each call on the proxy posts
 * a CallbackResult carrying that id, the method and its arguments. The observer invokes the same
 * method on the listener only when the ids match. Calls made before register post nothing, because
 * callbackId is still null.
 */
package com.dz.business.base.vm.event

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.dz.foundation.base.utils.ClassUtils
import eventbus.EventChannel
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.UUID

/**
 * 接口事件分发
 * */
class EventHandler<T : BaseVmEvent> {
  /**
   * 负责代理的属性
   * */
  var proxy: T? = null
  /**
   * Replaced on every register, so results tagged with an earlier id are ignored by observers that
   * compare against the new one.
   */
  var callbackId: String? = null
  val eventBus: EventChannel<CallbackResult> = EventChannel()

  /**
   * 负责分发接口事件
   * @param method 接口方法
   * @param params 接口参数
   * */
  private fun dispatch(proxy: Any, method: Method, params: Array<Any?>?): Any? {
    return callbackId?.let {
      eventBus.post(CallbackResult(it, method, params))
    }
  }

  /**
   * 创建代理对象
   * @param c  接口对象的class
   * */
  fun createProxy(c: Class<T>?) {
    proxy = Proxy.newProxyInstance(
      BaseVmEvent::class.java.classLoader,
      arrayOf<Class<*>>(c!!),
      InvocationHandler { proxy: Any, method: Method, params: Array<Any?>? ->
        dispatch(
          proxy,
          method,
          params
        )
      }) as T
  }

  /**
   * 注册接口
   * @param owner 生命周期相关的宿主
   * @param cb 接口对象
   * */
  fun register(owner: LifecycleOwner, cb: T) {
    // For example, a listener hash of 42 gives "42_" followed by a random UUID, so each
    // registration gets its own id.
    callbackId = "${cb.hashCode()}_${UUID.randomUUID()}"
    // If the listener implements no BaseVmEvent sub-interface, the proxy from the previous
    // registration stays in place.
    val c: Class<T>? = ClassUtils.findInterface(cb, BaseVmEvent::class.java)
    if (c != null) {
      createProxy(c)
    }
    eventBus.observe(owner, CallbackObserver<CallbackResult> { cbResult ->
      if (TextUtils.equals(callbackId, cbResult.callBackId)) {
        if (cbResult.params != null) {
          cbResult.method.invoke(cb, *cbResult.params)
        } else {
          cbResult.method.invoke(cb)
        }
      }
    })
  }

  class CallbackResult(
    /**
     * 每一次注册都应该为每一次注册专门生成一个唯一的标志
     */
    val callBackId: String, val method: Method, val params: Array<Any?>?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is CallbackResult) return false

      if (callBackId != other.callBackId) return false
      if (method != other.method) return false
      return if (params != other.params) false else true
    }

    override fun hashCode(): Int {
      var result = callBackId.hashCode()
      result = 31 * result + method.hashCode()
      result = 31 * result + (params?.contentHashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "CallbackResult(callBackId=$callBackId, method=$method, callBackParams=${params.contentToString()})"
    }
  }
}
