package com.dz.business.welfare.ui.component

import android.view.View
import click.ClickEventHandler
import com.dz.foundation.ui.widget.DzTextView

/** The task button's rounded background: a fill or a stroke; the pressed look is its alpha. */
fun DzTextView.applyShapeBackground(
    bgColor: Int = 0,
    bgColorStateType: Int = 0,
    bgColorPressed: Int = 0,
    strokeWidth: Float = 0f,
    strokeColor: Int = 0,
    cornerRadius: Float = 0f
) = setShapeBackground(solidColor = bgColor, cornerRadius = cornerRadius, strokeWidth = strokeWidth, strokeColor = strokeColor)

fun <T : View> T.setClickListener(clickAction: (View) -> Unit) =
    ClickEventHandler.create().bindClick(-1, this) { clickAction(it ?: this) }
