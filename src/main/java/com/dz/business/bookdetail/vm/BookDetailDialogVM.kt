package com.dz.business.bookdetail.vm

import com.dz.business.base.bookdetail.intent.BookDetailDialogIntent
import com.dz.business.base.vm.PageVM

/** The score dialog's view model: the dialog reads the star counts from its route intent. */
class BookDetailDialogVM : PageVM<BookDetailDialogIntent>() {
    fun getDialogIntent(): BookDetailDialogIntent? = routeIntent
}
