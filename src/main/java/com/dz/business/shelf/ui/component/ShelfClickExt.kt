package com.dz.business.shelf.ui.component

import android.view.View
import click.ClickEventHandler

/*
 * The shelf's components bind a view's click as view.setClickListener { }, registerClickAction { },
 * clickWithTrailing { } and debounceClick(ms) { }: one click handler each, as UI.setClickListener
 * binds it (a second tap within the interval, 500 ms unless given, is dropped).
 */

fun <T : View> T.setClickListener(clickAction: (View) -> Unit) = debounceClick(-1, clickAction)

fun <T : View> T.registerClickAction(clickAction: (View) -> Unit) = debounceClick(-1, clickAction)

fun <T : View> T.clickWithTrailing(clickAction: (View) -> Unit) = debounceClick(-1, clickAction)

fun <T : View> T.debounceClick(debounceTime: Long, clickAction: (View) -> Unit) =
    ClickEventHandler.create().bindClick(debounceTime, this) { clickAction(it ?: this) }
