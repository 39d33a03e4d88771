package com.dz.business.teenager.ui.compoment

import android.view.View
import click.ClickEventHandler

/** Runs block on a click of this view; a click within 500 ms of the last one is dropped. */
fun View.clickWithAnti(block: (View?) -> Unit) = ClickEventHandler.create().bindClick(-1, this, block)
