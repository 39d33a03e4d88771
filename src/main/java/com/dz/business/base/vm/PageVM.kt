package com.dz.business.base.vm

import com.dz.business.base.ui.component.status.StatusLiveData
import com.dz.foundation.router.RouteIntent

open class PageVM<RI : RouteIntent?> : BaseVM() {
  @get:JvmName("routeIntentValue")
  @set:JvmName("routeIntentValue")
  var routeIntent: RI? = null

  /** The screens read and write the intent also as getRouteIntent() and setRouteIntent(). */
  fun getRouteIntent(): RI? = routeIntent

  fun setRouteIntent(routeIntent: RouteIntent?) {
    this.routeIntent = routeIntent as RI?
  }

  val statusState = StatusLiveData()

  fun initRouteIntent(routeIntent: RouteIntent) {
    // Unchecked cast: RI is erased, so a wrong intent type fails only where routeIntent is later
    // used.
    this.routeIntent = routeIntent as RI
  }
}
