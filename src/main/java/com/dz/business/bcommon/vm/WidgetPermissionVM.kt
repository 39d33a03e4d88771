/*
 * Gives the dialog its route intent through intent, typed to WidgetPermissionDialogIntent.
 */
package com.dz.business.bcommon.vm

import com.dz.business.base.bcommon.intent.WidgetPermissionDialogIntent
import com.dz.business.base.vm.PageVM

class WidgetPermissionVM : PageVM<WidgetPermissionDialogIntent>() {
    val intent get() = routeIntent
}
