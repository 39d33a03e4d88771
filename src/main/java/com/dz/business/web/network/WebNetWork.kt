/*
 * Gives callers one lazily built WebNetWork, made by DzNetWorkManager.createApi on first use,
 * whose createRequest supplies WebRequest objects.
 */
package com.dz.business.web.network

import com.dz.foundation.network.DzNetWorkManager
import com.dz.foundation.network.NetworkApi

interface WebNetWork : NetworkApi {

    fun createRequest(): WebRequest

    companion object {
        val instance: WebNetWork by lazy {
            return@lazy DzNetWorkManager.createApi(WebNetWork::class.java)
        }

        fun get(): WebNetWork {
            return instance
        }
    }

}
