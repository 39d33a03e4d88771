package com.dz.business.shelf

import com.dz.business.shelf.data.ShelfBean
import com.dz.business.shelf.data.ShelfBookInfo
import eventbus.EventChannel as UserInfoLiveData
import eventbus.EventFactory as ServiceLocator
import eventbus.ModuleEvent as EventHost

interface ShelfInsideEvents : EventHost {

    val shelfBeanEvent: UserInfoLiveData<ShelfBean>
    val shelfBookEvent: UserInfoLiveData<ShelfBookInfo>

    companion object {
        // Resolved from ServiceLocator on first access; every later get() returns that same
        // instance.
        val instance: ShelfInsideEvents by lazy {
            ServiceLocator.of(ShelfInsideEvents::class.java)
        }

        fun get(): ShelfInsideEvents = instance
    }

}
