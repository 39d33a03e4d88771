package com.dz.business.personal.vm

import com.dz.business.base.vm.PageVM
import com.dz.foundation.router.RouteIntent

/** The account and security page: it reads the login state from the stored account. */
class AccountSecurityVM : PageVM<RouteIntent>()
