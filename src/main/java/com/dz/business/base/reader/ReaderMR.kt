/*
 * Declares the reader module's routes. Each method is bound by RoutePath to one name constant and
 * returns its intent type. The companion fetches one implementation of this interface from
 * RouteManager.
 */
package com.dz.business.base.reader

import route.RoutePath
import com.dz.business.base.reader.intent.BatchOrderIntent
import com.dz.business.base.reader.intent.BatchUnlockIntent
import com.dz.business.base.reader.intent.ReaderCatalogIntent
import com.dz.business.base.reader.intent.ReaderIntent
import com.dz.business.base.reader.intent.SingleOrderIntent
import com.dz.foundation.router.IModuleRouter
import app.router.ext.RouteManager

/**
 * Book 书籍模块
 */
interface ReaderMR : IModuleRouter {
    companion object {
        /** The callers reach the router under these names too. */
        fun instance(): ReaderMR = router

        val instance: ReaderMR get() = router

        /**
         * Route names, each used by exactly one RoutePath below.
         */
        const val READER = "reader"
        const val READER_CATALOG = "reader_catalog"
        const val BATCH_ORDER = "batch_order"
        const val SINGLE_ORDER = "single_order"
        const val BATCH_UNLOCK = "batch_unlock"

        /**
         * Fetched once when the companion initializes, so instance(), the instance property and
         * get() all return this same object.
         */
        val router: ReaderMR = RouteManager.getInstance().of(ReaderMR::class.java)

        fun get(): ReaderMR {
            return router
        }
    }

    /**
     * 阅读器
     */
    @RoutePath(READER)
    fun reader(): ReaderIntent

    /**
     * 阅读器章节
     */
    @RoutePath(READER_CATALOG)
    fun readerCatalog(): ReaderCatalogIntent

    @RoutePath(BATCH_ORDER)
    fun batchOrder(): BatchOrderIntent

    @RoutePath(SINGLE_ORDER)
    fun singleOrder(): SingleOrderIntent

    @RoutePath(BATCH_UNLOCK)
    fun batchUnlock(): BatchUnlockIntent
}
