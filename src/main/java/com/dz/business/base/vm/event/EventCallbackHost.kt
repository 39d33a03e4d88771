package com.dz.business.base.vm.event

import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.vm.BaseVM

/**
 * 事件回调支持
 * */
interface EventCallbackHost<T : BaseVmEvent> {

    /** The screen's callback: calls on it reach the registered listener on the main thread. */
    fun getEventCallback(): T? = EventCallbackHelper.getCallback(this)

    /** The shelf's view models read the callback as getEventHandler()/getCallback(), its screens register it as setEventListener/setLoadStateListener. */
    fun getEventHandler(): T? = getEventCallback()

    fun getCallback(): T? = getEventCallback()

    fun setEventListener(owner: LifecycleOwner, cb: T) = addRequestListener(owner, cb)

    fun setLoadStateListener(owner: LifecycleOwner, cb: T) = addRequestListener(owner, cb)

    fun addRequestListener(owner: LifecycleOwner, cb: T) = EventCallbackHelper.registerCallback(this, owner, cb)

    /** The view models and screens also reach the callback and register it under these names. */
    fun getViewImp(): T? = getEventCallback()

    val eventInterface: T?
        get() = getEventCallback()

    fun observeEvent(owner: LifecycleOwner, cb: T) = addRequestListener(owner, cb)

    object EventCallbackHelper {
        @JvmStatic
        fun <T : BaseVmEvent> getCallback(host: EventCallbackHost<T>): T? {
            val handler = EventCallbackHelper.ensureHandler(host)
            return handler?.proxy
        }

        /**
         * 确保事件处理器不为空
         */
        @JvmStatic
        fun <T : BaseVmEvent> ensureHandler(host: EventCallbackHost<T>): EventHandler<T>? {
            var eventHandler: EventHandler<T>? = null
            // Only BaseVM hosts get a handler; for any other host getCallback returns null and
            // registerCallback does nothing.
            if (host is BaseVM) {
                // One handler per view model, cached in attachments under this key and created on
                // first use.
                eventHandler =
                    host.attachments["eventCallbackHandler"] as EventHandler<T>?
                if (eventHandler == null) {
                    eventHandler = EventHandler()
                    host.attachments["eventCallbackHandler"] = eventHandler
                }
            }
            return eventHandler
        }

        @JvmStatic
        fun <T : BaseVmEvent> registerCallback(
            host: EventCallbackHost<T>,
            owner: LifecycleOwner,
            cb: T
        ) {
            ensureHandler(host)?.register(owner, cb)

        }


    }


}
