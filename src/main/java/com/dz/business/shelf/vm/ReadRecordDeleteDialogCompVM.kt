package com.dz.business.shelf.vm

import com.dz.business.base.intent.AlertDialogIntent
import com.dz.business.base.vm.PageVM

/** The read record delete dialog's view model: it holds the dialog's route intent. */
class ReadRecordDeleteDialogCompVM : PageVM<AlertDialogIntent>()
