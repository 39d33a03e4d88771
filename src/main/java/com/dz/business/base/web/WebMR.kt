/*
 * Declares the web module's route. The companion resolves the router implementation through
 * RouteManager and returns it under several accessor names.
 */
package com.dz.business.base.web

import route.RoutePath
import app.router.ext.RouteManager
import com.dz.business.base.web.intent.WebViewIntent
import com.dz.foundation.router.IModuleRouter

interface WebMR : IModuleRouter {
  companion object {
      /** The callers reach the router under these names too. */
      fun get(): WebMR = getRouter()

      fun getInstances(): WebMR = getRouter()

      fun instance(): WebMR = getRouter()

    const val WEB = "web"

    /**
     * Created on first access and shared by every accessor after that.
     */
    private val lazyRouter = lazy {
      RouteManager.getInstance().of(WebMR::class.java)
    }

    @JvmName("getInstance")
    fun getInstance(): WebMR = getRouter()

    @JvmName("getRouter")
    fun getRouter(): WebMR = lazyRouter.value
  }

  @RoutePath(WEB)
  fun webViewPage(): WebViewIntent
}
