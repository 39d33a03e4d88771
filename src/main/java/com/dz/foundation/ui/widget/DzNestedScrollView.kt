/*
 * A NestedScrollView with overscroll turned off whose background can be a shape drawable defined
 * by layout attributes. Each override hands its work to an extension function in
 * ShapeBackgroundHelper, with this view as the receiver. During construction, the attribute step
 * calls back into createShapeDrawable, toAlpha and getPressedState on this view, so those
 * overrides and the helper call each other. The view keeps no state of its own; its background is
 * the only result.
 */
package com.dz.foundation.ui.widget

import com.dz.foundation.ui.widget.ShapeBackgroundable.ShapeBackgroundHelper
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * DzNestedScrollView is a custom implementation of Android's NestedScrollView with added shape background capabilities.
 * DzNestedScrollView 是 Android 的 NestedScrollView 的自定义实现，增加了形状背景功能。
 */
class DzNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr), ShapeBackgroundable {

    init {
        // OVER_SCROLL_NEVER removes the edge effect at the scroll limits. It is set whether or not
        // the attribute step below installs a background.
        overScrollMode = OVER_SCROLL_NEVER
        initShapeAttributes(context, attrs, defStyleAttr)
    }

    override fun toAlpha(alpha: Float): Int {
        // Inside with, the helper's extension runs on this view. It scales a 0..1 fraction to
        // 0..255 and drops the fraction, so 0.5 gives 127.
        return with(ShapeBackgroundHelper) { alphaToInt(alpha) }
    }

    override fun createTextColors(textColors: ColorStateList, alpha: Int): ColorStateList {
        return with(ShapeBackgroundHelper) { createTextColorStateList(textColors, alpha) }
    }

    @SuppressLint("RestrictedApi")
    fun initShapeAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Sets a pressed/default state list as the background only if at least one shape attribute
        // is nonzero. A nonzero pressed alpha adds a translucent copy for the pressed state.
        with(ShapeBackgroundHelper) { applyShapeAttributes(context, attrs, defStyleAttr) }
    }

    override fun getPressedState(): IntArray {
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
            // Builds a single drawable with no pressed state. A nonzero cornerRadius wins over the
            // four per-corner values.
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
            // In this signature bottom-right comes before bottom-left, which is the reverse of
            // setShapeBackground. Keep the argument order when editing.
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
