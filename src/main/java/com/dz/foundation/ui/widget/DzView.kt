/*
 * An AppCompatButton whose background can be a shape drawable taken from layout attributes or set
 * in code. Every interface method is sent through with(ShapeBackgroundHelper) to an extension
 * function that runs on this button. During construction, the attribute step builds the drawables
 * through createShapeDrawable here and scales the pressed alpha through toAlpha. Because this
 * class is a TextView, that step can also swap in a pressed text color.
 */
package com.dz.foundation.ui.widget

import com.dz.foundation.ui.widget.ShapeBackgroundable.ShapeBackgroundHelper
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * A custom view class that implements ShapeBackgroundable.
 * It inherits from AppCompatButton and adds the functionality of setting shape backgrounds.
 * 一个实现了ShapeBackgroundable的自定义视图类。
 * 它继承自AppCompatButton，并添加了设置形状背景的功能。
 */
class DzView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr),
    ShapeBackgroundable {

    init {
        // Runs after AppCompatButton's constructor has applied its own style, so a shape
        // background read here replaces the one from that style.
        initShapeAttributes(context, attrs, defStyleAttr)
    }

    override fun toAlpha(alpha: Float): Int {
        // Maps 0..1 to 0..255 by truncation, so 1.0 gives 255 and 0.25 gives 63.
        return with(ShapeBackgroundHelper) { alphaToInt(alpha) }
    }

    override fun createTextColors(textColors: ColorStateList, alpha: Int): ColorStateList {
        // The pressed color is the default color with its alpha byte replaced. All other states
        // fall through to the original default color.
        return with(ShapeBackgroundHelper) { createTextColorStateList(textColors, alpha) }
    }

    @SuppressLint("RestrictedApi")
    fun initShapeAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Reading attributes twice is harmless, because nothing is cached between calls. The
        // pressed drawable is a second, separate drawable and is not shared with the normal one.
        with(ShapeBackgroundHelper) { applyShapeAttributes(context, attrs, defStyleAttr) }
    }

    override fun getPressedState(): IntArray {
        // Returns only state_pressed. Focused or disabled states are not added to the state list.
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
            // The pressed-state list from init is replaced by one plain drawable, so pressed
            // feedback from the background is lost after this call.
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
            // A nonzero cornerRadius sets all four corners and the per-corner values are ignored.
            // Otherwise each value fills both floats of its corner in the cornerRadii array.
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
