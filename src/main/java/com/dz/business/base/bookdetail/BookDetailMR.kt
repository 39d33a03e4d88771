/*
 * Declares the book-detail module router. Each method marked with RoutePath maps a route name to
 * the intent it returns. The companion exposes one lazily created router, obtained from
 * RouteManager for this interface, through get, getInstance and getRouter.
 */
package com.dz.business.base.bookdetail

import route.RoutePath
import com.dz.business.base.bookdetail.intent.BookDetailDialogIntent
import com.dz.business.base.bookdetail.intent.BookDetailIntent
import com.dz.foundation.router.IModuleRouter
import app.router.ext.RouteManager

//书籍详情模块
interface BookDetailMR : IModuleRouter {
    companion object {
        /** The callers reach the router under these names too. */
        fun get(): BookDetailMR = router

        const val BOOK_DETAIL = "book_detail"
        const val BOOK_DETAIL_GRADE = "book_detail_grade"
        /**
         * The lazy lookup runs only on first access. Every later call to any of the three
         * accessors returns that same instance.
         */
        @get:JvmName("routerValue")
        private val router by lazy { RouteManager.getInstance().of(BookDetailMR::class.java) }

        fun getInstance() = getRouter()

        fun getRouter() = router
    }

    //    书籍详情
    @RoutePath(BOOK_DETAIL)
    fun bookDetail(): BookDetailIntent

    //    分与评论弹窗
    @RoutePath(BOOK_DETAIL_GRADE)
    fun bookDetailGradeDialog(): BookDetailDialogIntent
}
