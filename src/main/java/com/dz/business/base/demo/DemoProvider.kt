package com.dz.business.base.demo

import serviceprovider.IProvider as BaseProvider
import eventbus.EventFactory as ProviderLocator
import eventbus.EventChannel as UserInfoLiveData

interface DemoProvider : BaseProvider {
    companion object {
        /**
         * Looked up through ProviderLocator on every read rather than cached.
         */
        val provider: DemoProvider
            get() = ProviderLocator.of(DemoProvider::class.java) as DemoProvider
    }
    fun loadKey(): UserInfoLiveData<String>
}
