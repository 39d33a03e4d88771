package com.dz.business.recharge.ui

import android.view.View
import click.ClickEventHandler

/** Runs block on a click of this view, dropping clicks within interval ms of the last one. */
fun View.setDebouncedClick(interval: Long, block: (View?) -> Unit) = ClickEventHandler.create().bindClick(interval, this, block)
