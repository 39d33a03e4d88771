/*
 * Declares the demo screens' view models, each typed by the route intent it reads.
 */
package com.dz.business.demo.vm

import com.dz.business.base.demo.intent.DemoDialogIntent
import com.dz.business.base.demo.intent.DemoIntent
import com.dz.business.base.demo.intent.EventIntent
import com.dz.business.base.vm.PageVM
import com.dz.foundation.router.RouteIntent
import com.dz.platform.common.router.DialogRouteIntent

// The demo screens' view models: each only carries its route intent.

class DemoActivityVM : PageVM<DemoIntent>()

class EventActivityVM : PageVM<EventIntent>()

/**
 * This one and DemoPageCompVM take the plain RouteIntent type.
 */
class DemoKVFragmentVM : PageVM<RouteIntent>()

class DemoPageCompVM : PageVM<RouteIntent>()

class DemoDialogVM : PageVM<DialogRouteIntent>() {
    /**
     * Uses an as? cast, so an intent of another dialog type yields null rather than throwing.
     */
    val intent: DemoDialogIntent? get() = routeIntent as? DemoDialogIntent
}
