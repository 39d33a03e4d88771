/*
 * Declares the store module's page routes. Each method carries one of the companion's path
 * constants and returns the intent type that callers fill for that page. The companion holds a
 * single StoreMR obtained from RouteManager for this interface.
 */
package com.dz.business.base.store

import route.RoutePath
import app.router.ext.RouteManager
import com.dz.business.base.store.intent.LimitFreeIntent
import com.dz.business.base.store.intent.RankIntent
import com.dz.business.base.store.intent.StoreCommonChannelIntent
import com.dz.business.base.store.intent.StoreCommonListIntent
import com.dz.business.base.store.intent.TagRankIntent
import com.dz.foundation.router.IModuleRouter

interface StoreMR : IModuleRouter {
    companion object {
        /** The callers reach the router under these names too. */
        fun get(): StoreMR = router

        fun instance(): StoreMR = router

        /**
         * Built once when the companion initializes, so get(), instance() and router all return
         * this same object.
         */
        val router: StoreMR = RouteManager.getInstance().of(StoreMR::class.java)

        const val COMMON_CHANNEL = "channel_second"
        const val COMMON_LIST = "column"

        /** 分类-榜单书籍列表 */
        const val TAG_RANK = "ranktab_second"

        /** 限时免费书籍列表 */
        const val LIMIT_FREE = "limit_free"

        /** 榜单书籍列表 */
        const val RANK = "rank"
    }

    @RoutePath(COMMON_CHANNEL)
    fun commonChannel(): StoreCommonChannelIntent

    @RoutePath(COMMON_LIST)
    fun commonList(): StoreCommonListIntent

    @RoutePath(TAG_RANK)
    fun tagRank(): TagRankIntent

    @RoutePath(LIMIT_FREE)
    fun limitFree(): LimitFreeIntent

    @RoutePath(RANK)
    fun rank(): RankIntent

}
