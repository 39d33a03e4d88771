/*
 * A RelativeLayout whose background can be a shape drawable taken from layout attributes or set in
 * code. Every override forwards through with(ShapeBackgroundHelper), which calls the helper's
 * extension functions with this layout as the receiver. The attribute step in init uses the
 * createShapeDrawable, toAlpha and getPressedState overrides below to build the normal and pressed
 * drawables. Because this class is neither a TextView nor a Button, the attribute step never
 * changes text colors here.
 */
package com.dz.foundation.ui.widget

import com.dz.foundation.ui.widget.ShapeBackgroundable.ShapeBackgroundHelper
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * DzRelativeLayout is a custom implementation of Android's RelativeLayout with added shape background capabilities.
 * DzRelativeLayout 是 Android 的 RelativeLayout 的自定义实现，增加了形状背景功能。
 */
class DzRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ShapeBackgroundable {

    init {
        // Runs after the RelativeLayout constructor. If every shape attribute is zero, the
        // existing background is left unchanged.
        initShapeAttributes(context, attrs, defStyleAttr)
    }

    override fun toAlpha(alpha: Float): Int {
        // Truncates 255 × alpha, so 0.3 gives 76. Values outside 0..1 are not clamped.
        return with(ShapeBackgroundHelper) { alphaToInt(alpha) }
    }

    override fun createTextColors(textColors: ColorStateList, alpha: Int): ColorStateList {
        // The attribute step does not reach this method for this class because it is not a
        // TextView. It is still part of the interface contract.
        return with(ShapeBackgroundHelper) { createTextColorStateList(textColors, alpha) }
    }

    @SuppressLint("RestrictedApi")
    fun initShapeAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        with(ShapeBackgroundHelper) { applyShapeAttributes(context, attrs, defStyleAttr) }
    }

    override fun getPressedState(): IntArray {
        // Returns a one-element set holding state_pressed. Both the pressed drawable and the
        // pressed text color are keyed on it.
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
            // If every argument is zero, including any gradient that has only one color, the
            // current background is kept rather than cleared.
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
            // The stroke width is rounded up to whole pixels, so 1.2 becomes 2. A gradient is
            // applied only when both colors are nonzero; orientation 0 gives LEFT_RIGHT and any
            // other value gives TOP_BOTTOM.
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
