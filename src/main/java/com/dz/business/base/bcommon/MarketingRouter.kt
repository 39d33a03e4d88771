package com.dz.business.base.bcommon

import eventbus.ModuleEvent as IRouter
import eventbus.EventFactory as RouterManager
import eventbus.EventChannel as UserInfoLiveData

interface MarketingRouter : IRouter {
    companion object {
        fun getRouter(): MarketingRouter {
            // Looked up anew on every call, unlike the cached routers.
            return RouterManager.of(MarketingRouter::class.java) as MarketingRouter
        }
    }

    fun closeEvent(): UserInfoLiveData<() -> Unit>
}
