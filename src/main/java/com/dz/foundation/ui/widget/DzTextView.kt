/*
 * An open AppCompatTextView whose background can be a shape drawable taken from layout attributes.
 * It can also give the text a pressed color with reduced alpha. Each override forwards to
 * ShapeBackgroundHelper's extension functions with this view as the receiver. The attribute step
 * in init calls back into these overrides to build the drawables and the text colors. Subclasses
 * that override them change what the attribute step produces.
 */
package com.dz.foundation.ui.widget

import com.dz.foundation.ui.widget.ShapeBackgroundable.ShapeBackgroundHelper
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * DzTextView 扩展了 AppCompatTextView，增加了形状背景功能。
 */
open class DzTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr),
    ShapeBackgroundable {

    init {
        // The superclass constructor has already applied the XML text color, so the pressed text
        // color is derived from it. The text color is replaced only when it is not already
        // stateful.
        initShapeAttributes(context, attrs, defStyleAttr)
    }

    override fun toAlpha(alpha: Float): Int {
        // 255 × alpha, truncated, so 0.8 gives 204.
        return with(ShapeBackgroundHelper) { alphaToInt(alpha) }
    }


    override fun createTextColors(textColors: ColorStateList, alpha: Int): ColorStateList {
        // The pressed state set comes first, and the empty set, which matches any state, comes
        // last. If the order were reversed, the default would always win. For example, 0xFF000000
        // with alpha 127 becomes 0x7F000000 when pressed.
        return with(ShapeBackgroundHelper) { createTextColorStateList(textColors, alpha) }
    }

    @SuppressLint("RestrictedApi")
    fun initShapeAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        with(ShapeBackgroundHelper) { applyShapeAttributes(context, attrs, defStyleAttr) }
    }

    override fun getPressedState(): IntArray {
        // The same set is used for the pressed drawable and the pressed text color, so the two
        // stay in step.
        return with(ShapeBackgroundHelper) { pressedStateSet() }
    }

    override fun setShapeBackground(
        solidColor: Int,
        cornerRadius: Float,
        topLeftRadius: Float,
        topRightRadius: Float,
        bottomLeftRadius: Float,
        bottomRightRadius: Float,
        strokeWidth: Float,
        strokeColor: Int,
        gradientOrientation: Int,
        gradientStartColor: Int,
        gradientEndColor: Int
    ) {
        with(ShapeBackgroundHelper) {
            // Replaces the background with one shape that has no pressed state. Pressed text
            // colors set earlier stay in place.
            applyShapeBackground(
                solidColor,
                cornerRadius,
                topLeftRadius,
                topRightRadius,
                bottomLeftRadius,
                bottomRightRadius,
                strokeWidth,
                strokeColor,
                gradientOrientation,
                gradientStartColor,
                gradientEndColor
            )
        }
    }


    override fun createShapeDrawable(
        shape: Int,
        cornerRadius: Float,
        topLeftRadius: Float,
        topRightRadius: Float,
        bottomRightRadius: Float,
        bottomLeftRadius: Float,
        solidColor: Int,
        gradientStartColor: Int,
        gradientEndColor: Int,
        gradientOrientation: Int,
        strokeColor: Int,
        strokeWidth: Float
    ): GradientDrawable {
        return with(ShapeBackgroundHelper) {
            // A solidColor of 0 is skipped, so fully transparent black can never be set as a fill
            // this way.
            buildShapeDrawable(
                shape,
                cornerRadius,
                topLeftRadius,
                topRightRadius,
                bottomRightRadius,
                bottomLeftRadius,
                solidColor,
                gradientStartColor,
                gradientEndColor,
                gradientOrientation,
                strokeColor,
                strokeWidth
            )
        }
    }
}
