/*
 * A page view model typed to OCPCBookIntent, with no members of its own.
 */
package com.dz.business.main.vm

import com.dz.business.base.main.intent.OCPCBookIntent
import com.dz.business.base.vm.PageVM

class OCPCBookDialogVM : PageVM<OCPCBookIntent>()
