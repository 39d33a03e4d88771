/*
 * Exposes the module's shared network API, created once by DzNetWorkManager on first use.
 * fetchUser is bound to "1600" through @Put and returns an OcpcInfoRequest.
 */
package com.dz.business.base.network

import com.dz.foundation.network.DzNetWorkManager
import com.dz.foundation.network.NetworkApi
import annotations.Put

/**
 * Do: 模块公共网络接口
 */
interface BBaseNetWork : NetworkApi {
    companion object {
        fun get(): BBaseNetWork {
            return instance
        }

        /**
         * Lazy, so createApi runs on the first get() or instance read, and the same object is
         * reused afterwards.
         */
        val instance: BBaseNetWork by lazy { DzNetWorkManager.createApi(BBaseNetWork::class.java) }
    }

    @Put("1600")
    fun fetchUser(): OcpcInfoRequest

}
