/*
 * Declares the shelf module's routes. Each constant is the path string that @RoutePath binds to a
 * method, and that method's returned intent is built by the router RouteManager makes for this
 * interface.
 */
package com.dz.business.base.shelf

import com.dz.business.base.intent.AlertDialogIntent
import com.dz.business.base.shelf.intent.ShelfDeleteIntent
import com.dz.foundation.router.IModuleRouter
import com.dz.foundation.router.RouteIntent
import route.RoutePath
import app.router.ext.RouteManager

interface ShelfMR : IModuleRouter {

    companion object {
        /** The callers reach the router under these names too. */
        fun get(): ShelfMR = router

        /* ***************************** 常量 ***************************** */
        const val SHELF_DELETE_DIALOG = "shelf_delete_dialog"
        const val READ_RECORD = "read_record"
        const val READ_RECORD_DELETE_DIALOG = "read_record_delete_dialog"

        /**
         * Kotlin's default lazy builds the router once, on first use, under a lock. get() and
         * getInstance() both return this same object.
         */
        val router: ShelfMR by lazy { RouteManager.getInstance().of(ShelfMR::class.java) }
        fun getInstance(): ShelfMR = router
    }

    /* ***************************** 路由 ***************************** */
    @RoutePath(SHELF_DELETE_DIALOG)
    fun shelfDeleteDialog(): ShelfDeleteIntent
    @RoutePath(READ_RECORD)
    fun readRecord(): RouteIntent
    @RoutePath(READ_RECORD_DELETE_DIALOG)
    fun readRecordDeleteDialog(): AlertDialogIntent

}
