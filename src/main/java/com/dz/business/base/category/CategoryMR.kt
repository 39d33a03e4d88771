/*
 * Declares the category module router, mapping book_category_list to a method that returns
 * CategoryDetailIntent. The companion lazily fetches one router from RouteManager.
 */
package com.dz.business.base.category

import route.RoutePath
import com.dz.business.base.category.intent.CategoryDetailIntent
import com.dz.foundation.router.IModuleRouter
import app.router.ext.RouteManager

//书籍分类列表
interface CategoryMR : IModuleRouter {

    companion object {
        /** The callers reach the router under these names too. */
        fun get(): CategoryMR = router

        const val CATEGORY_DETAIL = "book_category_list"
        @get:JvmName("routerValue")
        private val router by lazy { RouteManager.getInstance().of(CategoryMR::class.java) }

        /**
         * Delegates to getRouter, so all three accessors share the same lazy instance.
         */
        fun getInstance() = getRouter()

        fun getRouter() = router
    }

    @RoutePath(CATEGORY_DETAIL)
    fun categoryDetail(): CategoryDetailIntent
}
