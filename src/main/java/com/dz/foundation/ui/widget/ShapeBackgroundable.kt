package com.dz.foundation.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.drawable.GradientShapes
import app.drawable.StateListDrawables
import com.dz.foundation.ui.R
import kotlin.math.ceil

/**
 * 形状背景接口
 */
interface ShapeBackgroundable {

    /**
     * Converts the given alpha value to an integer representation.
     * 将给定的alpha值转换为整数表示。
     * @param alpha The alpha value to convert. / 要转换的alpha值。
     * @return The integer representation of the alpha value. / alpha值的整数表示。
     */
    fun toAlpha(alpha: Float): Int

    /**
     * Returns the state set used for the pressed state.
     * 返回按下状态所用的状态集合。
     */
    fun getPressedState(): IntArray

    /**
     * Creates a ColorStateList for the text based on the provided text colors and alpha value.
     * 基于提供的文字颜色和alpha值创建文本的ColorStateList。
     * @param textColors The current text colors. / 当前的文字颜色。
     * @param alpha The alpha value for the pressed state. / 按下状态的alpha值。
     * @return The ColorStateList for the text. / 文本的ColorStateList。
     */
    fun createTextColors(textColors: ColorStateList, alpha: Int): ColorStateList

    /**
     * Sets the shape background with the given parameters.
     * 使用给定的参数设置形状背景。
     * @param solidColor The solid color for the background. / 背景的纯色。
     * @param cornerRadius The corner radius for all corners. / 所有角的统一圆角半径。
     * @param topLeftRadius The corner radius for the top-left corner. / 左上角的圆角半径。
     * @param topRightRadius The corner radius for the top-right corner. / 右上角的圆角半径。
     * @param bottomLeftRadius The corner radius for the bottom-left corner. / 左下角的圆角半径。
     * @param bottomRightRadius The corner radius for the bottom-right corner. / 右下角的圆角半径。
     * @param strokeWidth The width of the stroke. / 描边的宽度。
     * @param strokeColor The color of the stroke. / 描边的颜色。
     * @param gradientOrientation The orientation of the gradient. / 渐变的方向。
     * @param gradientStartColor The starting color of the gradient. / 渐变的起始颜色。
     * @param gradientEndColor The ending color of the gradient. / 渐变的结束颜色。
     */
    fun setShapeBackground(
        solidColor: Int = 0,
        cornerRadius: Float = 0f,
        topLeftRadius: Float = 0f,
        topRightRadius: Float = 0f,
        bottomLeftRadius: Float = 0f,
        bottomRightRadius: Float = 0f,
        strokeWidth: Float = 0f,
        strokeColor: Int = 0,
        gradientOrientation: Int = 0,
        gradientStartColor: Int = 0,
        gradientEndColor: Int = 0
    )

    /**
     * Creates a GradientDrawable shape with the given specifications.
     * 根据提供的规格创建GradientDrawable形状。
     * @param shape The shape of the drawable (rectangle, oval, etc.). / 可绘制对象的形状（矩形、椭圆等）。
     * @param cornerRadius The corner radius for rectangular shapes. / 矩形形状的角半径。
     * @param topLeftRadius The corner radius for the top-left corner of rectangular shapes. / 矩形形状左上角的圆角半径。
     * @param topRightRadius The corner radius for the top-right corner of rectangular shapes. / 矩形形状右上角的圆角半径。
     * @param bottomRightRadius The corner radius for the bottom-right corner of rectangular shapes. / 矩形形状右下角的圆角半径。
     * @param bottomLeftRadius The corner radius for the bottom-left corner of rectangular shapes. / 矩形形状左下角的圆角半径。
     * @param solidColor The solid color of the shape. / 形状的纯色。
     * @param gradientStartColor The starting color for gradient shapes. / 渐变形状的起始颜色。
     * @param gradientEndColor The ending color for gradient shapes. / 渐变形状的结束颜色。
     * @param gradientOrientation The orientation of the gradient. / 渐变的方向。
     * @param strokeColor The color of the stroke. / 描边的颜色。
     * @param strokeWidth The width of the stroke. / 描边的宽度。
     * @return The created GradientDrawable. / 创建的GradientDrawable。
     */
    fun createShapeDrawable(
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
    ): GradientDrawable

    /**
     * Shared implementations written as ShapeBackgroundable extensions, so each widget can
     * delegate from its overrides via with(ShapeBackgroundHelper). They call back into the
     * widget's toAlpha, getPressedState, createShapeDrawable and createTextColors.
     */
    object ShapeBackgroundHelper {

        // The widgets written in the Java style call the helpers below with the widget first.
        fun toAlpha(target: ShapeBackgroundable, alpha: Float) = target.alphaToInt(alpha)

        fun getPressedState(target: ShapeBackgroundable) = target.pressedStateSet()

        @JvmName("createTextColorStateListOf")
        fun createTextColorStateList(target: ShapeBackgroundable, textColors: ColorStateList, alpha: Int) =
            target.createTextColorStateList(textColors, alpha)

        @JvmName("applyShapeAttributesTo")
        fun applyShapeAttributes(target: ShapeBackgroundable, context: Context, attrs: AttributeSet?, defStyleAttr: Int) =
            target.applyShapeAttributes(context, attrs, defStyleAttr)

        @JvmName("applyShapeBackgroundTo")
        fun applyShapeBackground(
            target: ShapeBackgroundable, solidColor: Int, cornerRadius: Float, topLeftRadius: Float,
            topRightRadius: Float, bottomLeftRadius: Float, bottomRightRadius: Float, strokeWidth: Float,
            strokeColor: Int, gradientOrientation: Int, gradientStartColor: Int, gradientEndColor: Int
        ) = target.applyShapeBackground(
            solidColor, cornerRadius, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius,
            strokeWidth, strokeColor, gradientOrientation, gradientStartColor, gradientEndColor
        )

        fun createShapeDrawable(
            target: ShapeBackgroundable, shape: Int, cornerRadius: Float, topLeftRadius: Float,
            topRightRadius: Float, bottomRightRadius: Float, bottomLeftRadius: Float, solidColor: Int,
            gradientStartColor: Int, gradientEndColor: Int, gradientOrientation: Int, strokeColor: Int,
            strokeWidth: Float
        ) = target.buildShapeDrawable(
            shape, cornerRadius, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius,
            solidColor, gradientStartColor, gradientEndColor, gradientOrientation, strokeColor, strokeWidth
        )

        /**
         * Creates a ColorStateList for the text based on the provided text colors and alpha value.
         * 基于提供的文字颜色和alpha值创建文本的ColorStateList。
         * @param textColors The current text colors. / 当前的文字颜色。
         * @param alpha The alpha value for the pressed state. / 按下状态的alpha值。
         * @return The ColorStateList for the text. / 文本的ColorStateList。
         */
        fun ShapeBackgroundable.createTextColorStateList(
            textColors: ColorStateList,
            alpha: Int
        ): ColorStateList {
            // The unchanged default color is kept for every state except pressed.
            val defaultColor = textColors.defaultColor
            // withAlpha replaces the alpha channel rather than scaling it: opaque black with alpha
            // 128 becomes 0x80000000.
            val pressedColor = textColors.withAlpha(alpha).defaultColor
            // ColorStateList uses the first entry whose state set matches. The empty set matches
            // every state, so it must stay last or the pressed color is never used.
            val states = arrayOf(
                getPressedState(),
                intArrayOf()
            )
            val colors = intArrayOf(
                pressedColor,
                defaultColor
            )
            return ColorStateList(states, colors)
        }

        fun ShapeBackgroundable.buildShapeDrawable(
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
            // 创建 GradientDrawable 对象
            val gradientDrawable = GradientShapes.newBuilder().build()

            // 设置形状
            gradientDrawable.shape = shape

            // A nonzero uniform radius takes precedence and the four per-corner values are
            // ignored. Otherwise the per-corner array is used, even when all four are zero.
            if (cornerRadius != 0f) {
                gradientDrawable.cornerRadius = cornerRadius
            } else {
                // 设置圆角半径
                gradientDrawable.cornerRadii = floatArrayOf(
                    topLeftRadius, topLeftRadius, // top-left corner
                    topRightRadius, topRightRadius, // top-right corner
                    bottomRightRadius, bottomRightRadius, // bottom-right corner
                    bottomLeftRadius, bottomLeftRadius // bottom-left corner
                )
            }

            // 设置实心颜色
            if (solidColor != 0) {
                // 0 means unset, so a fully transparent solid color cannot be requested this way.
                gradientDrawable.setColor(solidColor)
            }

            // 设置渐变颜色
            if (gradientStartColor != 0 && gradientEndColor != 0) {
                // Only 0 selects horizontal; every other value gives vertical.
                gradientDrawable.orientation = if (gradientOrientation == 0) {
                    GradientDrawable.Orientation.LEFT_RIGHT
                } else {
                    GradientDrawable.Orientation.TOP_BOTTOM
                }
                // This is set after setColor, so when both are provided the gradient replaces the
                // solid color. Both colors must be nonzero; a single gradient color is ignored.
                gradientDrawable.colors = intArrayOf(gradientStartColor, gradientEndColor)
            }

            // 设置描边
            if (strokeColor != 0) {
                // Fractional widths round up to whole pixels: 1.2f becomes 2 and 0.4f becomes 1.
                // Without a nonzero stroke color no stroke is added, whatever the width.
                val strokeWidthInPixels = ceil(strokeWidth.toDouble()).toInt()
                gradientDrawable.setStroke(strokeWidthInPixels, strokeColor)
            }

            return gradientDrawable
        }

        /**
         * Reads the DzFrameLayout styleable for every implementing widget. Every attribute
         * defaults to 0, which the steps below treat as unset.
         */
        @SuppressLint("RestrictedApi")
        fun ShapeBackgroundable.applyShapeAttributes(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int
        ) {
            // 创建 TypedArray 对象
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.DzFrameLayout,
                defStyleAttr,
                0
            )

            // 从 TypedArray 中获取所有的自定义属性值
            val shape = typedArray.getInt(R.styleable.DzFrameLayout_shape, 0)
            val solidColor = typedArray.getColor(R.styleable.DzFrameLayout_shape_solid_color, 0)
            val strokeColor = typedArray.getColor(R.styleable.DzFrameLayout_shape_stroke_color, 0)
            // Radii are read as whole pixels. The stroke width keeps its fraction until
            // buildShapeDrawable rounds it up.
            val radius = typedArray.getDimensionPixelSize(R.styleable.DzFrameLayout_shape_radius, 0).toFloat()
            val radiusLeftTop = typedArray.getDimensionPixelSize(R.styleable.DzFrameLayout_shape_left_top_radius, 0).toFloat()
            val radiusRightTop = typedArray.getDimensionPixelSize(R.styleable.DzFrameLayout_shape_right_top_radius, 0).toFloat()
            val radiusLeftBottom = typedArray.getDimensionPixelSize(R.styleable.DzFrameLayout_shape_left_bottom_radius, 0).toFloat()
            val radiusRightBottom = typedArray.getDimensionPixelSize(R.styleable.DzFrameLayout_shape_right_bottom_radius, 0).toFloat()
            val strokeWidth = typedArray.getDimension(R.styleable.DzFrameLayout_shape_stroke_width, 0f)
            val gradientOrientation = typedArray.getInt(R.styleable.DzFrameLayout_shape_solid_gradient_orientation, 0)
            val gradientStartColor = typedArray.getInt(R.styleable.DzFrameLayout_shape_solid_gradient_start_color, 0)
            val gradientEndColor = typedArray.getInt(R.styleable.DzFrameLayout_shape_solid_gradient_end_color, 0)
            // A fraction of full opacity, converted by toAlpha; 0 means no pressed state is added.
            val pressedAlpha = typedArray.getFloat(R.styleable.DzFrameLayout_shape_selector_state_pressed_alpha, 0f)
            typedArray.recycle()

            // States are matched in the order they are added, so pressed must be added before the
            // empty fallback.
            val stateListBuilder = StateListDrawables.newBuilder().build()
            // Create different states for the shape
            val normalColor = createShapeDrawable(shape, radius, radiusLeftTop, radiusRightTop, radiusRightBottom, radiusLeftBottom, solidColor, gradientStartColor, gradientEndColor, gradientOrientation, strokeColor, strokeWidth)

            if (pressedAlpha != 0f) {
                // This is built separately from normalColor so that the alpha set below applies
                // only to the pressed drawable.
                val pressedColor = createShapeDrawable(shape, radius, radiusLeftTop, radiusRightTop, radiusRightBottom, radiusLeftBottom, solidColor, gradientStartColor, gradientEndColor, gradientOrientation, strokeColor, strokeWidth)
                // For example, 0.6f becomes 153.
                pressedColor.alpha = toAlpha(pressedAlpha)
                stateListBuilder.addState(getPressedState(), pressedColor)
                // 如果是TextView，且文字颜色不是状态列表，则设置按下态的文字颜色
                if (this is TextView || this is Button) {
                    // Button extends TextView, so this cast holds for both checks. A text color
                    // that is already a state list is left as declared.
                    val textColors = (this as TextView).textColors
                    if (textColors != null && !textColors.isStateful) {
                        (this as TextView).setTextColor(createTextColors(textColors, toAlpha(pressedAlpha)))
                    }
                }
            }

            // The empty state set matches anything, so it is added last as the default.
            stateListBuilder.addState(intArrayOf(), normalColor)

            // Set the background drawable if any of the shape attributes are set
            if (shape == 0 && solidColor == 0 && strokeColor == 0 && radius == 0f &&
                radiusLeftTop == 0f && radiusRightTop == 0f && radiusLeftBottom == 0f &&
                radiusRightBottom == 0f && strokeWidth == 0f && gradientOrientation == 0 &&
                (gradientStartColor == 0 || gradientEndColor == 0)
            ) {
                // When no shape attribute is set, the existing background, for example from XML,
                // is kept. pressedAlpha is not part of this check, so a pressed alpha alone sets
                // no background, though the text colors above may already have been replaced.
                return
            }

            (this as View).background = stateListBuilder
        }

        /**
         * Sets the shape background with the given parameters.
         * 使用给定的参数设置形状背景。
         * @param solidColor The solid color for the background. / 背景的纯色。
         * @param cornerRadius The corner radius for all corners. / 所有角的统一圆角半径。
         * @param topLeftRadius The corner radius for the top-left corner. / 左上角的圆角半径。
         * @param topRightRadius The corner radius for the top-right corner. / 右上角的圆角半径。
         * @param bottomLeftRadius The corner radius for the bottom-left corner. / 左下角的圆角半径。
         * @param bottomRightRadius The corner radius for the bottom-right corner. / 右下角的圆角半径。
         * @param strokeWidth The width of the stroke. / 描边的宽度。
         * @param strokeColor The color of the stroke. / 描边的颜色。
         * @param gradientOrientation The orientation of the gradient. / 渐变的方向。
         * @param gradientStartColor The starting color of the gradient. / 渐变的起始颜色。
         * @param gradientEndColor The ending color of the gradient. / 渐变的结束颜色。
         */
        fun ShapeBackgroundable.applyShapeBackground(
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
            // Unlike applyShapeAttributes, this builds a single drawable with no pressed state and
            // takes no shape argument.
            val drawable = GradientShapes.newBuilder().build()

            if (cornerRadius != 0f) {
                drawable.setCornerRadius(cornerRadius)
            } else {
                drawable.setCornerRadii(
                    floatArrayOf(
                        topLeftRadius, topLeftRadius,
                        topRightRadius, topRightRadius,
                        bottomRightRadius, bottomRightRadius,
                        bottomLeftRadius, bottomLeftRadius
                    )
                )
            }

            if (solidColor != 0) {
                drawable.setColor(solidColor)
            }

            if (gradientStartColor != 0 && gradientEndColor != 0) {
                drawable.setOrientation(if (gradientOrientation == 0) GradientDrawable.Orientation.LEFT_RIGHT else GradientDrawable.Orientation.TOP_BOTTOM)
                drawable.setColors(intArrayOf(gradientStartColor, gradientEndColor))
            }

            if (strokeColor != 0) {
                drawable.setStroke(ceil(strokeWidth.toDouble()).toInt(), strokeColor)
            }

            // An all-zero call leaves the current background in place rather than clearing it. A
            // gradient counts only when both colors are nonzero.
            if (solidColor != 0 ||
                strokeColor != 0 ||
                cornerRadius != 0f ||
                topLeftRadius != 0f ||
                topRightRadius != 0f ||
                bottomLeftRadius != 0f ||
                bottomRightRadius != 0f ||
                strokeWidth != 0f ||
                gradientOrientation != 0 ||
                (gradientStartColor != 0 && gradientEndColor != 0)
            ) {
                (this as View).background = drawable
            }
        }

        /**
         * Converts the given alpha value to an integer representation.
         * 将给定的alpha值转换为整数表示。
         * @param alpha The alpha value to convert. / 要转换的alpha值。
         * @return The integer representation of the alpha value. / alpha值的整数表示。
         */
        fun ShapeBackgroundable.alphaToInt(alpha: Float): Int {
            // The result is truncated, not rounded: 0.5f gives 127 and 1f gives 255.
            return (255 * alpha).toInt()
        }

        /**
         * Returns the state set used for the pressed state.
         * 返回按下状态所用的状态集合。
         */
        fun ShapeBackgroundable.pressedStateSet(): IntArray {
            // Matches any view state that includes pressed, whatever other flags are set.
            return intArrayOf(
                android.R.attr.state_pressed
            )
        }
    }
}
