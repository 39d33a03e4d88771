package com.dz.business.reader.utils

import android.graphics.drawable.GradientDrawable
import android.view.View

/**
 * The rounded, stroked or gradient backgrounds the reader's blocks and menus draw on plain views:
 * a GradientDrawable set as the view's background. Orientation 0 is left to right, 1 top to bottom.
 */
fun View.setShapeBackground(
    solidColor: Int = 0,
    radius: Float = 0f,
    strokeWidth: Float = 0f,
    strokeColor: Int = 0,
    gradientOrientation: Int = 0,
    gradientStartColor: Int = 0,
    gradientEndColor: Int = 0
) {
    background = GradientDrawable().apply {
        cornerRadius = radius
        if (gradientStartColor != 0 || gradientEndColor != 0) {
            orientation = if (gradientOrientation == 1) GradientDrawable.Orientation.TOP_BOTTOM
            else GradientDrawable.Orientation.LEFT_RIGHT
            colors = intArrayOf(gradientStartColor, gradientEndColor)
        } else {
            setColor(solidColor)
        }
        if (strokeWidth > 0f) setStroke(strokeWidth.toInt(), strokeColor)
    }
}

fun View.setBackgroundGradientType(startColor: Int, endColor: Int, orientation: Int, cornerRadius: Int = 0) =
    setShapeBackground(
        radius = cornerRadius.toFloat(),
        gradientOrientation = orientation,
        gradientStartColor = startColor,
        gradientEndColor = endColor
    )

fun View.setColor(color: Int, radius: Float) = setShapeBackground(solidColor = color, radius = radius)

fun View.applyShapeBackground(color: Int, radius: Int) = setShapeBackground(solidColor = color, radius = radius.toFloat())
