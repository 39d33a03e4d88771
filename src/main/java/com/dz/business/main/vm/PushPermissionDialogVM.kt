/*
 * Typed to the plain DialogRouteIntent, so it reads no extra intent fields.
 */
package com.dz.business.main.vm

import com.dz.business.base.vm.PageVM
import com.dz.platform.common.router.DialogRouteIntent

class PushPermissionDialogVM : PageVM<DialogRouteIntent>()
