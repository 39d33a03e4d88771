package com.dz.business.base.shelf

import com.dz.business.base.shelf.intent.EditBookMode
import app.chapter.BookInfo2
import eventbus.EventFactory as EventCenter
import eventbus.EventChannel as UserInfoLiveData
import eventbus.ModuleEvent as ModuleEvents
import java.util.Objects

interface ShelfEvents : ModuleEvents {

    companion object {
        /**
         * Asks EventCenter on every call; nothing is cached here, unlike the router singletons.
         */
        fun getInstance(): ShelfEvents = EventCenter.of(ShelfEvents::class.java)

        /** The callers reach the events as ShelfEvents.get() and ShelfEvents.COMPANION.get() too. */
        fun get(): ShelfEvents = getInstance()

        val COMPANION get() = this

        @get:JvmName("instanceValue")
        val instance: ShelfEvents get() = getInstance()
    }

    /* ***************************** Events ***************************** */
    val objectsEvent: UserInfoLiveData<Objects>
    /**
     * 编辑模式切换
     */
    val editBookEvent: UserInfoLiveData<EditBookMode>

    val operationEvent:  UserInfoLiveData<BookInfo2>
}
