package com.dz.business.shelf.vm

import com.dz.business.base.shelf.intent.ShelfDeleteIntent
import com.dz.business.base.vm.PageVM

/** The shelf delete dialog's view model: it holds the dialog's route intent. */
class ShelfDeleteVM : PageVM<ShelfDeleteIntent>()
