package com.dz.business.personal.vm

import com.dz.business.base.personal.intent.PersonalDialogIntent
import com.dz.business.base.vm.PageVM

/** The customer-service number dialog: the number comes with the intent. */
class TelephoneNumDialogCompVM : PageVM<PersonalDialogIntent>()
