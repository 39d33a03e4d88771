package com.dz.business.reader

import com.dz.business.reader.data.OrderPageVo
import reader.xo.base.XoFile
import eventbus.ModuleEvent as EventHub
import eventbus.EventFactory as EventHubFactory
import eventbus.EventChannel as UserInfoLiveData

/**
 * @Description: 阅读页内事件
 */
interface ReaderInsideEvents : EventHub {
    // 信号
    fun observeSignal(): UserInfoLiveData<Any?>

    // 订单更新
    fun observeOrderPages(): UserInfoLiveData<OrderPageVo>

    // 书籍更新
    fun observeBookFile(): UserInfoLiveData<XoFile>

    // 章节更新
    fun observeChapterId(): UserInfoLiveData<String>

    // 加载中
    fun observeLoading(): UserInfoLiveData<Boolean>

    companion object {
        // Created lazily on first access, so getInstance and resolveInstance always return this
        // same hub object.
        @get:JvmName("instanceValue")
        val instance by lazy {
            EventHubFactory.create(ReaderInsideEvents::class.java) as ReaderInsideEvents
        }

        fun getInstance(): ReaderInsideEvents {
            return resolveInstance()
        }

        fun resolveInstance(): ReaderInsideEvents = instance

        /** The callers reach the events as instance(), get() and obtain() too. */
        fun instance(): ReaderInsideEvents = instance
        fun get(): ReaderInsideEvents = instance
        fun obtain(): ReaderInsideEvents = instance
    }
}
