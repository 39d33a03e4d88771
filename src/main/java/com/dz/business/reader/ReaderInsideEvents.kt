/*
 * Declares the reader page's internal event channels (signal, order pages, book file, chapter id,
 * loading) and exposes one shared implementation that EventFactory builds from this interface.
 */
package com.dz.business.reader

import com.dz.business.reader.data.OrderPageVo
import reader.xo.base.XoFile
import eventbus.ModuleEvent
import eventbus.EventFactory
import eventbus.EventChannel

/**
 * @Description: 阅读页内事件
 */
interface ReaderInsideEvents : ModuleEvent {
    // 信号
    fun observeSignal(): EventChannel<Any?>

    // 订单更新
    fun observeOrderPages(): EventChannel<OrderPageVo>

    // 书籍更新
    fun observeBookFile(): EventChannel<XoFile>

    // 章节更新
    fun observeChapterId(): EventChannel<String>

    // 加载中
    fun observeLoading(): EventChannel<Boolean>

    companion object {
        // Renames the property getter on the JVM, because its default name getInstance would clash
        // with the getInstance() function below.
        @get:JvmName("instanceValue")
        val instance by lazy {
            // Runs on first access only, and every accessor below returns that same object.
            EventFactory.create(ReaderInsideEvents::class.java)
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
