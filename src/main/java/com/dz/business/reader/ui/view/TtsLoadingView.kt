/*
 * Draws a fixed 270° arc and spins the whole view by animating its rotation property.
 */
package com.dz.business.reader.ui.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * The spinner the listening menu shows while audio is being prepared: an arc that turns between
 * startAnim and stopAnim.
 */
class TtsLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
        color = 0xFFFF7238.toInt()
    }
    private val rect = RectF()
    private var animator: ObjectAnimator? = null

    fun startAnim() {
        // A running animator is kept, so repeated calls do not stack spins.
        if (animator?.isRunning == true) return
        animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f).apply {
            // One full turn every 800 ms, repeated without end at an even speed.
            duration = 800
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
    }

    fun stopAnim() {
        animator?.cancel()
        animator = null
        // Cancelling leaves the view at whatever angle it reached, so the rotation is set back to
        // 0.
        rotation = 0f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is centred on the path, so insetting by twice its width keeps it inside the
        // bounds; at density 3 that is 18px.
        val inset = paint.strokeWidth * 2
        rect.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(rect, 0f, 270f, false, paint)
    }
}
