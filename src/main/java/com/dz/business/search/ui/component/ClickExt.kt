package com.dz.business.search.ui.component

import android.view.View
import click.ClickEventHandler

/** Runs block on a click of this view (the click is tracked by the click handler). */
fun View.clickWithTrack(block: (View?) -> Unit) = ClickEventHandler.create().bindClick(-1, this, block)
