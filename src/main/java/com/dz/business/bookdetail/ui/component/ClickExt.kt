package com.dz.business.bookdetail.ui.component

import android.view.View
import click.ClickEventHandler

/** Runs action with the clicked view on a click of view; a click right after the last one is dropped. */
fun registerClickAction(view: View, action: (View) -> Unit) =
    ClickEventHandler.create().bindClick(-1, view) { action(it ?: view) }
