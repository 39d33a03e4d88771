/*
 * Declares the search module's route table: each method maps to a path constant through
 * @RoutePath, and the companion lazily asks RouteManager for one SearchMR implementation that
 * every accessor returns.
 */
package com.dz.business.base.search

import route.RoutePath
import app.router.ext.RouteManager
import com.dz.business.base.search.intent.AuthorPageIntent
import com.dz.business.base.search.intent.SearchIntent
import com.dz.foundation.router.IModuleRouter

interface SearchMR: IModuleRouter {
    companion object {
        /** The callers reach the router under these names too. */
        fun get(): SearchMR = getRouter()

        fun getInstance(): SearchMR = getRouter()

        /**
         * Renames the JVM getter so it does not clash with the getInstance() function above.
         */
        @get:JvmName("instanceValue")
        val instance by lazy { RouteManager.getInstance().of(SearchMR::class.java) }
        fun getRouter() = instance

        /**
         * Path of [SearchMR.search].
         */
        const val SEARCH = "search"

        /**
         * Path of [SearchMR.authorPage].
         */
        const val AUTHOR_PAGE = "author_page"
    }

    @RoutePath(SearchMR.SEARCH)
    fun search(): SearchIntent

    @RoutePath(SearchMR.AUTHOR_PAGE)
    fun authorPage(): AuthorPageIntent
}
