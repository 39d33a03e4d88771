/*
 * Renders a category tab title as a centered, single-line text view that ellipsizes at the end and
 * that an indicator drives through the IndicatorTitle callbacks. onSelected and onUnselected
 * switch between a rounded gradient background with white text and a rounded flat background with
 * a muted text color. The four content getters report the box the drawn text occupies, so an
 * indicator can size itself to the text rather than to the padded view.
 */
package com.dz.business.category.view

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.Gravity
import androidx.core.content.ContextCompat
import com.dz.business.category.R
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.ui.widget.DzTextView
import indicator.IndicatorTitle

class DzCategoryTitleView(context: Context) : DzTextView(context, null), IndicatorTitle {

    init {
        gravity = Gravity.CENTER
        val dp15 = DimenUtils.dp(15)
        setPadding(dp15, 0, dp15, 0)
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.END
    }


    override fun onSwitching(position: Int, count: Int, scrollProgress: Float, enter: Boolean) {

    }

    override fun onSwitched(position: Int, count: Int, scrollProgress: Float, enter: Boolean) {
    }

    override fun onUnselected(position: Int, count: Int) {
        // Both states use the same 6dp corner radius, so only the fill and the text color change
        // when the selection moves.
        val radius6 = DimenUtils.dp(6f)
        setShapeBackground(ContextCompat.getColor(context, R.color.common_5_000000_2E2E2E), radius6)
        setTextColor(ContextCompat.getColor(context,R.color.common_60_000000_30_FFFFFF))
    }

    override fun onSelected(position: Int, count: Int) {
        val radius6 = DimenUtils.dp(6f)
        // gradientOrientation is passed as the raw value 1, and the two button colors become the
        // gradient's start and end.
        setShapeBackground(
            cornerRadius = radius6,
            gradientOrientation = 1,
            gradientStartColor = ContextCompat.getColor(context, R.color.common_btn_FFFF9047),
            gradientEndColor = ContextCompat.getColor(context, R.color.common_btn_FFFF6B35)
        )
        setTextColor(ContextCompat.getColor(context,R.color.common_FFFFFFFF))
    }

    override val contentLeft: Int
        get() {
            val bounds = Rect()
            // For multi-line text only the longest line by character count is measured, and the
            // first such line wins on ties, so the span covers a single line rather than the whole
            // string.
            val txtStr: String = if (text.toString().contains("\n")) {
                val strArray = text.toString().split(Regex("\\n")).toTypedArray()
                var longStr = ""
                val lineCount = strArray.size
                for (index in 0 until lineCount) {
                    val str = strArray[index]
                    if (str.length > longStr.length) {
                        longStr = str
                    }
                }
                longStr
            } else {
                text.toString()
            }
            // The measured width is centered on the view's midpoint and offset by left, so the
            // value is in the parent's coordinates. For example, left 100, width 80 and text 40
            // give 100 + 40 - 20 = 120 here and 160 in contentRight. Integer division drops odd
            // halves.
            paint.getTextBounds(txtStr, 0, txtStr.length, bounds)
            val textWidth = bounds.width()
            val contentWidth = width
            return left + contentWidth / 2 - textWidth / 2

        }
    override val contentRight: Int
        get() {
            val bounds = Rect()
            val txtStr: String = if (text.toString().contains("\n")) {
                val strArray = text.toString().split(Regex("\\n")).toTypedArray()
                var longStr = ""
                val lineCount = strArray.size
                for (index in 0 until lineCount) {
                    val str = strArray[index]
                    if (str.length > longStr.length) {
                        longStr = str
                    }
                }
                longStr
            } else {
                text.toString()
            }
            paint.getTextBounds(txtStr, 0, txtStr.length, bounds)
            val textWidth = bounds.width()
            val contentWidth = width
            return left + contentWidth / 2 + textWidth / 2
        }

    override val contentTop: Int
        get() {
            val contentHeight = height
            // The height comes from the font's full top-to-bottom extent, not the actual glyphs,
            // and is centered on half the view's height without adding top. A height of 40 and an
            // extent of 20 give 10 here and 30 in contentBottom.
            val textHeight = paint.fontMetrics.bottom - paint.fontMetrics.top
            return (contentHeight / 2 - textHeight / 2.0f).toInt()
        }

    override val contentBottom: Int
        get() {
            val contentHeight = height
            val textHeight = paint.fontMetrics.bottom - paint.fontMetrics.top
            return (contentHeight / 2 + textHeight / 2.0f).toInt()
        }

}
