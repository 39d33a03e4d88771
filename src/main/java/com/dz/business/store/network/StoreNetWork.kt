/*
 * Declares the store's request factories, each tied by its @Put key to one request type;
 * DzNetWorkManager.createApi builds the implementation.
 */
package com.dz.business.store.network

import annotations.Put
import com.dz.foundation.network.DzNetWorkManager
import com.dz.foundation.network.NetworkApi

interface StoreNetWork : NetworkApi {
    @Put("1103")
    fun channelData(): ChannelDataRequest

    @Put("1104")
    fun channelSimple(): ChannelSimpleRequest

    @Put("1105")
    fun channelStore(): StoreChannelRequest

    @Put("1106")
    fun columnList(): ColumnRequest

    @Put("1502")
    fun taskReport(): TaskReportRequest

    @Put("1110")
    fun rankList(): StoreRankRequest

    @Put("1116")
    fun tagRank(): TagRankRequest

    @Put("1118")
    fun commonChannel(): StoreChannelDetailRequest

    companion object {
        fun get(): StoreNetWork = instance

        fun instance(): StoreNetWork = instance

        /**
         * Created lazily on first access and then shared; get() and instance() both return this
         * one object.
         */
        val instance by lazy { DzNetWorkManager.createApi(StoreNetWork::class.java) }
    }
}
