/*
 * A ViewPager with overscroll disabled whose background can be a shape drawable taken from layout
 * attributes. The constructor gives ViewPager only the context and the attrs, while defStyleAttr
 * is passed to the shape attribute step. Every override sends its call through
 * with(ShapeBackgroundHelper) to an extension function whose receiver is this pager. That step
 * calls these overrides back to build the normal and pressed drawables.
 */
package com.dz.foundation.ui.widget

import com.dz.foundation.ui.widget.ShapeBackgroundable.ShapeBackgroundHelper
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * DzViewPager is a custom implementation of Android's ViewPager with added shape background capabilities.
 * DzViewPager 是Android ViewPager的自定义实现，具有形状背景功能。
 */
open class DzViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewPager(context, attrs),
    ShapeBackgroundable {

    init {
        // The overscroll edge effect is turned off for every instance, whether or not a shape
        // attribute is set.
        setOverScrollMode(View.OVER_SCROLL_NEVER)
        initShapeAttributes(context, attrs, defStyleAttr)
    }

    override fun toAlpha(alpha: Float): Int {
        // Truncates 255 × alpha, so 0.6 gives 153.
        return with(ShapeBackgroundHelper) { alphaToInt(alpha) }
    }

    override fun createTextColors(textColors: ColorStateList, alpha: Int): ColorStateList {
        // The attribute step calls this only for a TextView or a Button, so a ViewPager never
        // reaches it there.
        return with(ShapeBackgroundHelper) { createTextColorStateList(textColors, alpha) }
    }

    @SuppressLint("RestrictedApi")
    fun initShapeAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // In this class, defStyleAttr affects only this attribute read. All-zero attributes leave
        // the background unchanged.
        with(ShapeBackgroundHelper) { applyShapeAttributes(context, attrs, defStyleAttr) }
    }

    override fun getPressedState(): IntArray {
        // The array holds state_pressed alone, and it is the key for the pressed drawable in the
        // state list.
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
            // If every argument is zero, the call returns without changing the current background.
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
            // The stroke is drawn only when strokeColor is nonzero, and its width is rounded up,
            // so 0.5 becomes 1.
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
