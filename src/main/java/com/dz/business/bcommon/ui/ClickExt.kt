package com.dz.business.bcommon.ui

import android.view.View
import click.ClickEventHandler

/** Runs block on a click of this view; a click within 500 ms of the last one is dropped. */
fun View.clickWithDuration(block: (View?) -> Unit) = ClickEventHandler.create().bindClick(-1, this, block)
