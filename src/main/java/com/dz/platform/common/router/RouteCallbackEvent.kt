/*
 * Holds the single event whose callback() channel carries CallbackResult values from
 * route-callback proxies to the handlers observing them. It is created through EventFactory on
 * first request.
 */
package com.dz.platform.common.router

import eventbus.EventChannel
import eventbus.EventFactory
import eventbus.ModuleEvent

/**
 * 路由回调事件
 * 回调结果发送事件
 */
interface RouteCallbackEvent : ModuleEvent {
    fun callback(): EventChannel<CallbackResult>

    companion object {

        // Kotlin's default lazy is synchronized, so concurrent first calls still share one
        // instance.
        private val lazyInstance =
            lazy {
                EventFactory.create(RouteCallbackEvent::class.java)
            }

        /**
         * 获取事件实例
         */
        fun getInstance(): RouteCallbackEvent {
            return getLazyInstance()
        }

        fun getLazyInstance(): RouteCallbackEvent {
            return lazyInstance.value
        }

    }
}
