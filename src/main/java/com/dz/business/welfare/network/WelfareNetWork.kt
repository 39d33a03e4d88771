/*
 * Declares a network API whose four methods each return a request object for the endpoint code in
 * their @Put annotation; the companion lazily creates one shared implementation.
 */
package com.dz.business.welfare.network

import com.dz.foundation.network.DzNetWorkManager
import com.dz.foundation.network.NetworkApi
import annotations.Put

interface WelfareNetWork : NetworkApi {
    companion object {
        val instance: WelfareNetWork by lazy { DzNetWorkManager.createApi(WelfareNetWork::class.java) }

        fun get(): WelfareNetWork = instance
    }

    @Put("1150")
    fun fetchWelfareConfig(): WelfareConfigRequest

    @Put("1501")
    fun fetchWelfareMain(): WelfareWidgetRequest

    @Put("1502")
    fun reportAction(): WelfareActionReportRequest

    @Put("1503")
    fun claimReward(): WelfareReportRequest
}
