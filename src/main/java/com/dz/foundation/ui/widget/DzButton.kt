/*
 * Makes an AppCompat button whose background shape, corner radii, stroke, and normal and pressed
 * colours can be set from XML attributes or from code. Each method passes this view and its
 * arguments to ShapeBackgroundable.ShapeBackgroundHelper, so the drawing rules live in one shared
 * helper and this class only routes calls. Shape attributes are read once, in the constructor,
 * after the AppCompat base has finished its own setup.
 */
package com.dz.foundation.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class DzButton : AppCompatButton, ShapeBackgroundable {

    /**
     * Goes through the generated two-argument constructor, so buttons made in code get the same
     * default button style as inflated ones.
     */
    constructor(context: Context) : this(context, null)
    /**
     * Also yields the (Context, AttributeSet?) constructor used by layout inflation, with
     * defStyleAttr set to the button style attribute.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = android.R.attr.buttonStyle) : super(context, attrs, defStyleAttr) {
        // Runs after super(), so the base styling is in place before the shape attributes are
        // applied on top of it.
        initAttrs(context, attrs, defStyleAttr)
    }

    override fun toAlpha(alpha: Float) = ShapeBackgroundable.ShapeBackgroundHelper.toAlpha(this, alpha)
    override fun createTextColors(
        colors: ColorStateList,
        color: Int
    ) = ShapeBackgroundable.ShapeBackgroundHelper.createTextColorStateList(this, colors, color)

    /**
     * Silences lint's RestrictedApi check for this method only.
     */
    @SuppressLint("RestrictedApi")
    fun initAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        ShapeBackgroundable.ShapeBackgroundHelper.applyShapeAttributes(this, context, attrs, defStyleAttr)
    }

    /**
     * The pressed-state array is taken from the helper rather than built here.
     */
    override fun getPressedState(): IntArray = ShapeBackgroundable.ShapeBackgroundHelper.getPressedState(this)

    /**
     * Keep the forwarding order exact. Here strokeWidth comes before the colours, while
     * createShapeDrawable takes strokeStyle and strokeWidth last.
     */
    override fun setShapeBackground(
        shape: Int,
        radius: Float,
        radiusTopLeft: Float,
        radiusTopRight: Float,
        radiusBottomRight: Float,
        radiusBottomLeft: Float,
        strokeWidth: Float,
        fillColor: Int,
        strokeColor: Int,
        pressedFillColor: Int,
        pressedStrokeColor: Int
    ) {
        ShapeBackgroundable.ShapeBackgroundHelper.applyShapeBackground(
            this,
            shape,
            radius,
            radiusTopLeft,
            radiusTopRight,
            radiusBottomRight,
            radiusBottomLeft,
            strokeWidth,
            fillColor,
            strokeColor,
            pressedFillColor,
            pressedStrokeColor
        )
    }

    override fun createShapeDrawable(
        shape: Int,
        radius: Float,
        radiusTopLeft: Float,
        radiusTopRight: Float,
        radiusBottomRight: Float,
        radiusBottomLeft: Float,
        fillColor: Int,
        strokeColor: Int,
        pressedFillColor: Int,
        pressedStrokeColor: Int,
        strokeStyle: Int,
        strokeWidth: Float
    ): GradientDrawable {
        return ShapeBackgroundable.ShapeBackgroundHelper.createShapeDrawable(
            this,
            shape,
            radius,
            radiusTopLeft,
            radiusTopRight,
            radiusBottomRight,
            radiusBottomLeft,
            fillColor,
            strokeColor,
            pressedFillColor,
            pressedStrokeColor,
            strokeStyle,
            strokeWidth
        )
    }
}
