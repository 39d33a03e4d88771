/*
 * Draws a countdown of days, hours, minutes and seconds. Each value is white text in a red rounded
 * box, followed by a unit label, and the view redraws once per second. startCountdown runs a
 * CountDownTimer whose ticks pass the remaining seconds to updateCountdown, which rewrites the
 * four text fields. invalidate then leads to onDraw painting them. onDraw moves the shared startX
 * cursor from left to right, so each box, its number and its label must be drawn in that order.
 * The vertical center comes from onSizeChanged, and onTimeEndListener is called when the timer
 * finishes.
 */
package com.dz.business.store.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.dz.business.store.R
import com.dz.foundation.base.utils.DimenUtils
import java.util.concurrent.TimeUnit

class CountDownTimeView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    private val boxPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context!!, R.color.common_FFE55749)
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = DimenUtils.dpFloat(0.5f)
        }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val fontMetrics = Paint.FontMetrics()
    private val wideBoxWidth = DimenUtils.dp(29)
    private val boxWidth = DimenUtils.dp(21)
    private val gapWidth = DimenUtils.dp(18)
    private val cornerRadius = DimenUtils.dpFloat(3f)

    /**
     * Horizontal drawing cursor shared by the draw helpers; onDraw resets it to 0 and advances it
     * past each box and gap, so this starting value is replaced on every draw.
     */
    private var startX = DimenUtils.dpFloat(10f)

    private var dayText = "0天"
    private var hourText = "00"
    private var minuteText = "00"
    private var secondText = "00"

    // 天对应盒子宽度
    private var dayBoxWidth = 0

    private var centerY = 0f

    var onTimeEndListener: (() -> Unit)? = null
    private var timer: CountDownTimer? = null
    private var remainingSeconds = 0L


    /**
     * Any running timer is cancelled first so that only one timer writes the texts; a total of N
     * seconds becomes a timer of N * 1000 ms that ticks every 1000 ms.
     */
    fun startCountdown(totalSeconds: Long) {
        remainingSeconds = totalSeconds
        timer?.cancel()

        timer = object : CountDownTimer(totalSeconds * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 59999 ms left is shown as 59 seconds.
                updateCountdown(millisUntilFinished / 1000)
                invalidate()
            }

            // Sets every field to "00", redraws, then notifies the listener, so the listener runs
            // after the zero state has been requested.
            override fun onFinish() {
                dayText = "00"
                hourText = "00"
                minuteText = "00"
                secondText = "00"
                invalidate()
                onTimeEndListener?.invoke()  // ← 倒计时结束通知
            }
        }.also { it.start() }
    }

    /**
     * Splits the seconds into days, hours, minutes and seconds by removing each larger unit in
     * turn; for example 90061 gives 1 day, leaving 3661, then 1 hour, leaving 61, then 1 minute
     * and 1 second, so every field reads "01".
     */
    fun updateCountdown(remainingSeconds: Long) {
        var totalSeconds = remainingSeconds
        val day = TimeUnit.SECONDS.toDays(totalSeconds)
        totalSeconds -= day * 24 * 60 * 60
        val hour = TimeUnit.SECONDS.toHours(totalSeconds)
        totalSeconds -= hour * 60 * 60
        val minute = TimeUnit.SECONDS.toMinutes(totalSeconds)
        totalSeconds -= minute * 60
        val second = totalSeconds

        // Values of 0 to 9 get a leading zero, and larger values are used as they are, so 100 days
        // gives "100".
        dayText = if (day > 9) day.toString() else "0$day"
        hourText = if (hour > 9) hour.toString() else "0$hour"
        minuteText = if (minute > 9) minute.toString() else "0$minute"
        secondText = if (second > 9) second.toString() else "0$second"
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling here stops ticks from updating and invalidating a view that is no longer
        // attached.
        timer?.cancel()
        timer = null
    }

    override fun onDraw(canvas: Canvas) {
        // With two-character day text, the content spans four 21 dp boxes plus four 18 dp label
        // gaps, which is 156 dp and fits inside the 180 dp wrap width.
        startX = 0f
        //绘制天盒子
        drawDayBox(canvas)
        //天数字
        drawValueText(canvas, dayText, dayBoxWidth)
        // dayBoxWidth was set by drawDayBox just above, so that call must come before this advance
        // and before drawing the day text.
        startX += dayBoxWidth
        //    ’天‘
        drawUnitLabel(canvas, "天")
        startX += gapWidth

        // 小时盒子
        drawUnitBox(canvas)
        drawValueText(canvas, hourText, boxWidth)
        startX += boxWidth
        drawUnitLabel(canvas, "时")
        startX += gapWidth

        // 分钟盒子
        drawUnitBox(canvas)
        drawValueText(canvas, minuteText, boxWidth)
        startX += boxWidth;
        drawUnitLabel(canvas, "分")
        startX += gapWidth

        // 秒盒子
        drawUnitBox(canvas)
        drawValueText(canvas, secondText, boxWidth)
        startX += boxWidth;
        drawUnitLabel(canvas, "秒")
    }

    /**
     * Only wrap_content dimensions are replaced, using 180 dp for the width and the box size for
     * the height; if neither dimension wraps, the size from super.onMeasure stays.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)

        val desiredWidth = DimenUtils.dp(180)
        val desiredHeight = boxWidth

        if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT &&
            layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT){
            setMeasuredDimension(desiredWidth, desiredHeight)
        } else if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(desiredWidth, height)
        } else if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(width, desiredHeight)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // All boxes and text are centered vertically on this value.
        centerY = height / 2f
    }

    // 绘制单位标签（天 / 时 / 分 / 秒）
    private fun drawUnitLabel(canvas: Canvas, label: String) {
        textPaint.color = ContextCompat.getColor(
            context,
            R.color.common_FFE78777_FFC47365
        )
        textPaint.isFakeBoldText = true
        textPaint.textSize = DimenUtils.dpFloat(12f)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.getFontMetrics(fontMetrics)
        // ascent is negative and descent positive, so subtracting half their sum puts the glyphs'
        // visual middle on centerY.
        val baseline = centerY - (fontMetrics.ascent + fontMetrics.descent) / 2
        // The label is centered in the gap that follows the box just drawn, because startX already
        // points past that box.
        canvas.drawText(label, startX + gapWidth / 2, baseline, textPaint)
    }

    // 绘制盒子背景（天）
    private fun drawDayBox(canvas: Canvas) {
        //画盒子
        boxPaint.style = Paint.Style.FILL
        boxPaint.color = ContextCompat.getColor(
            context,
            R.color.common_FFE55749
        )
        // Text longer than two characters, such as "100", gets the 29 dp box; otherwise the 21 dp
        // box is used.
        dayBoxWidth = if (dayText.length > 2) wideBoxWidth else boxWidth
        canvas.drawRoundRect(
            startX,
            centerY - boxWidth / 2,
            startX + dayBoxWidth,
            centerY + boxWidth / 2,
            cornerRadius, cornerRadius, boxPaint
        )
    }

    // 绘制盒子背景（时 / 分 / 秒）
    private fun drawUnitBox(canvas: Canvas) {
        boxPaint.style = Paint.Style.FILL
        boxPaint.color = ContextCompat.getColor(
            context,
            R.color.common_FFE55749
        )
        canvas.drawRoundRect(
            startX,
            centerY - boxWidth / 2,
            startX + boxWidth,
            centerY + boxWidth / 2,
            cornerRadius, cornerRadius, boxPaint
        )
    }

    //绘制数值文字
    private fun drawValueText(canvas: Canvas, value: String, width: Int) {
        textPaint.color = Color.WHITE
        textPaint.textSize = DimenUtils.dpFloat(14f)
        textPaint.isFakeBoldText = true
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.getFontMetrics(fontMetrics)
        val baseline = centerY - (fontMetrics.ascent + fontMetrics.descent) / 2

        // Centers the text horizontally inside the box that starts at startX and has the given
        // width.
        canvas.drawText(value, startX + width / 2, baseline, textPaint)
    }
}
