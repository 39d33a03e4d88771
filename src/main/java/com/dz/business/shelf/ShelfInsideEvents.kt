package com.dz.business.shelf

import com.dz.business.shelf.data.ShelfBean
import com.dz.business.shelf.data.ShelfBookInfo
import event.EventHost
import event.ServiceLocator
import event.UserInfoLiveData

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
