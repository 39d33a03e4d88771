/*
 * Declares the demo module's routes as an interface whose implementation is obtained once, lazily,
 * from RouteManager and shared by every accessor in the companion. Each method is bound by
 * @RoutePath to one of the companion's string keys. It returns the intent type that carries that
 * route's parameters, or a plain RouteIntent where the route needs none.
 */
package com.dz.business.base.demo

import route.RoutePath
import com.dz.business.base.demo.intent.DemoDialogIntent
import com.dz.business.base.demo.intent.DemoIntent
import com.dz.business.base.demo.intent.DisplayInfoDialogIntent
import com.dz.business.base.demo.intent.EventIntent
import com.dz.foundation.router.IModuleRouter
import com.dz.foundation.router.RouteIntent
import app.router.ext.RouteManager

interface DemoMR : IModuleRouter {
    companion object {
        /** The callers reach the router under these names too. */
        fun get(): DemoMR = getRouter()

        fun getInstance(): DemoMR = getRouter()

        /**
         * get(), getInstance() and getRouter() all return the same lazily built instance.
         */
        fun getRouter() = LAZY_ROUTE_INSTANCE

        /**
         * Built on first read, so RouteManager is not asked for the implementation until a caller
         * needs a route; every later read returns the same object.
         */
        val LAZY_ROUTE_INSTANCE by lazy {
            RouteManager.getInstance().of(DemoMR::class.java)
        }

        const val DEMO = "demo"
        const val DEMO_LIST = "demo_list"
        const val DEMO_PAGE_COMP = "demo_page_comp"
        const val DEMO_REFRESH = "demo_refresh"
        const val DEMO_EVENT = "demo_event"
        const val DEMO_NETWORK = "demo_network"
        const val DEMO_KVDATA = "demo_kvData"
        const val DEMO_DIALOG = "demo_dialog"
        const val DEMO_DISPLAY_DIALOG = "demo_display_dialog"
        const val DEMO_WEB = "demo_web"
        const val ACTION_LIST = "action_list"
        const val DEMO_DB = "demo_db"
    }

    @RoutePath(DEMO)
    fun demo(): DemoIntent

    @RoutePath(DEMO_LIST)
    fun list(): RouteIntent

    @RoutePath(DEMO_PAGE_COMP)
    fun page(): RouteIntent

    @RoutePath(DEMO_REFRESH)
    fun refresh(): RouteIntent

    @RoutePath(DEMO_EVENT)
    fun event(): EventIntent

    @RoutePath(DEMO_NETWORK)
    fun network(): RouteIntent

    @RoutePath(DEMO_KVDATA)
    fun kvData(): RouteIntent

    @RoutePath(DEMO_DIALOG)
    fun dialog(): DemoDialogIntent

    @RoutePath(DEMO_DISPLAY_DIALOG)
    fun displayInfoDialog(): DisplayInfoDialogIntent

    /**
     * web() reuses DemoIntent, the same type as demo(), under a different key.
     */
    @RoutePath(DEMO_WEB)
    fun web(): DemoIntent

    @RoutePath(ACTION_LIST)
    fun actionList(): RouteIntent

    @RoutePath(DEMO_DB)
    fun db(): RouteIntent
}
