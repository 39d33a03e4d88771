/*
 * Exposes the route intent as intent, typed to OperationIntent.
 */
package com.dz.business.bcommon.vm

import com.dz.business.base.bcommon.intent.OperationIntent
import com.dz.business.base.vm.PageVM

class OperationDialogVM : PageVM<OperationIntent>() {
    val intent get() = routeIntent
}
