/*
 * Declares an event channel for closing marketing popups that carries no-argument callbacks.
 * getRouter asks EventFactory for the channel on every call.
 */
package com.dz.business.base.bcommon

import eventbus.ModuleEvent
import eventbus.EventFactory
import eventbus.EventChannel

interface MarketingRouter : ModuleEvent {
    companion object {
        fun getRouter(): MarketingRouter {
            return EventFactory.of(MarketingRouter::class.java)
        }
    }

    fun closeEvent(): EventChannel<() -> Unit>
}
