package com.dz.business.base.shelf

import com.dz.business.base.shelf.intent.EditBookMode
import app.chapter.BookInfo2
import eventbus.EventFactory
import eventbus.EventChannel
import eventbus.ModuleEvent
import java.util.Objects

interface ShelfEvents : ModuleEvent {

    companion object {
        /**
         * Asks EventFactory on every call; nothing is cached here, unlike the router singletons.
         */
        fun getInstance(): ShelfEvents = EventFactory.of(ShelfEvents::class.java)

        /** The callers reach the events as ShelfEvents.get() and ShelfEvents.COMPANION.get() too. */
        fun get(): ShelfEvents = getInstance()

        val COMPANION get() = this

        @get:JvmName("instanceValue")
        val instance: ShelfEvents get() = getInstance()
    }

    /* ***************************** Events ***************************** */
    val objectsEvent: EventChannel<Objects>
    /**
     * 编辑模式切换
     */
    val editBookEvent: EventChannel<EditBookMode>

    val operationEvent:  EventChannel<BookInfo2>
}
