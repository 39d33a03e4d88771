/*
 * Draws one rounded bar per page, 12 dp wide and opaque white for the current page, 6 dp wide and
 * half-transparent for the rest, 2 dp apart and 3 dp tall.
 */
package com.dz.foundation.ui.view.banner.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import app.drawable.DensityUtils

/** A row of short bars at the foot of a Banner, one per page, the current one white and wider. */
class RectangleIndicator(context: Context) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bar = RectF()
    private val unit = DensityUtils.dpToPx(1f)
    var count = 0
        set(value) {
            field = value
            // A new count changes the width, so layout is redone; a new current only repaints.
            requestLayout()
            invalidate()
        }
    var current = 0
        set(value) {
            field = value
            invalidate()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 8 dp per bar plus 8 dp covers the 12 + 6(n-1) + 2n = 8n + 6 dp that onDraw uses; for 3
        // pages the view is 32 dp wide.
        setMeasuredDimension(((count * 8 + 8) * unit).toInt(), (3 * unit).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        var x = 0f
        for (i in 0 until count) {
            val w = (if (i == current) 12 else 6) * unit
            paint.color = if (i == current) 0xFFFFFFFF.toInt() else 0x80FFFFFF.toInt()
            bar.set(x, 0f, x + w, height.toFloat())
            canvas.drawRoundRect(bar, unit, unit, paint)
            x += w + 2 * unit
        }
    }
}
