package com.dz.business.base.demo

import serviceprovider.IProvider
import eventbus.EventFactory
import eventbus.EventChannel

interface DemoProvider : IProvider {
    companion object {
        /**
         * Looked up through EventFactory on every read rather than cached.
         */
        val provider: DemoProvider
            get() = EventFactory.of(DemoProvider::class.java)
    }
    fun loadKey(): EventChannel<String>
}
