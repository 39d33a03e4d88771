package com.dz.business.search.ui

import android.view.View
import click.ClickEventHandler

/** Runs block on a click of this view; a click right after the last one is dropped. */
fun View.setClickListener(block: (View?) -> Unit) = ClickEventHandler.create().bindClick(-1, this, block)

/** Runs block on a click of this view, dropping clicks within interval ms of the last one. */
fun View.setDebouncedClick(interval: Long, block: (View?) -> Unit) = ClickEventHandler.create().bindClick(interval, this, block)
