/*
 * Declares a ModuleEvent interface with a channel of WxPayOnRespBean responses. get() and create()
 * call EventFactory.of on every call, and holder returns the companion itself.
 */
package app.pay.wx

import com.dz.platform.pay.paycore.bean.WxPayOnRespBean
import eventbus.EventChannel
import eventbus.EventFactory
import eventbus.ModuleEvent

interface WxPayApi : ModuleEvent {
    val responseCallback: EventChannel<WxPayOnRespBean>

    companion object Factory {
        /** Callers reach it as WxPayApi.holder.get(). */
        val holder get() = Factory

        fun get(): WxPayApi = create()

        fun create(): WxPayApi {
            return EventFactory.of(WxPayApi::class.java)
        }
    }
}
