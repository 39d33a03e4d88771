package com.dz.business.bookdetail.ui

import android.view.View
import click.ClickEventHandler

/** Runs block on a click of this view; a click right after the last one is dropped. */
fun View.setClickListener(block: (View?) -> Unit) = ClickEventHandler.create().bindClick(-1, this, block)
