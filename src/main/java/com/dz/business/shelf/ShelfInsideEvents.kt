package com.dz.business.shelf

import com.dz.business.shelf.data.ShelfBean
import com.dz.business.shelf.data.ShelfBookInfo
import eventbus.EventChannel
import eventbus.EventFactory
import eventbus.ModuleEvent

interface ShelfInsideEvents : ModuleEvent {

    val shelfBeanEvent: EventChannel<ShelfBean>
    val shelfBookEvent: EventChannel<ShelfBookInfo>

    companion object {
        // Resolved from EventFactory on first access; every later get() returns that same
        // instance.
        val instance: ShelfInsideEvents by lazy {
            EventFactory.of(ShelfInsideEvents::class.java)
        }

        fun get(): ShelfInsideEvents = instance
    }

}
