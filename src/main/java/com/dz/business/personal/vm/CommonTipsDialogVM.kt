package com.dz.business.personal.vm

import com.dz.business.base.personal.intent.PersonalDialogIntent
import com.dz.business.base.vm.PageVM

/** The tips dialog: title, text and buttons come with the intent. */
class CommonTipsDialogVM : PageVM<PersonalDialogIntent>()
