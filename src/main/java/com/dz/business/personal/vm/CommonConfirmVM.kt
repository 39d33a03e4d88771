package com.dz.business.personal.vm

import com.dz.business.base.personal.intent.CommonConfirmIntent
import com.dz.business.base.vm.PageVM

/** The confirm dialog: its texts and callbacks come with the intent. */
class CommonConfirmVM : PageVM<CommonConfirmIntent>() {
    fun getIntent(): CommonConfirmIntent? = routeIntent
}
