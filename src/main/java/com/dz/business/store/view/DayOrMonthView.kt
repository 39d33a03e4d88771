/*
 * A two-option toggle between 日榜 (status 0) and 月榜 (status 1), drawn as a grey capsule with a
 * sliding highlight block. A click calls toggleStatus, which flips status, notifies statusListener
 * and animates indicatorX toward the selected side. Each animation frame invalidates the view, and
 * onDraw paints the capsule, the block, its outline and both labels. onTouchEvent consumes touches
 * on the half that is already selected, so only the other half can trigger the click.
 */
package com.dz.business.store.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.dz.business.store.R
import com.dz.foundation.base.utils.DimenUtils

/**
 * 🌈 日榜 / 月榜切换控件
 * 支持平滑动画、点击切换、带背景 + 边框 + 滑动白底
 */
class DayOrMonthView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    companion object

    // region 🔧 画笔定义
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = DimenUtils.dpFloat(13f)
        isFakeBoldText = false
        this.textAlign = Paint.Align.CENTER
    }

    private val fontMetrics = Paint.FontMetrics()
    // endregion


    // region 📐 布局与状态数据
    private var viewWidth = 0
    private var viewHeight = 0
    private var halfWidth = 0
    private var indicatorX = 0f              // 白块当前X坐标
    private var selectedTextColor = 0
    private var unselectedTextColor = 0
    private val indicatorInset = DimenUtils.dpFloat(1f)
    private val cornerRadius = DimenUtils.dpFloat(15f)

    private var status = 0                   // 当前选中状态（0=日榜，1=月榜）
    private var animator: ValueAnimator? = null
    // endregion


    // region 🎯 外部监听接口
    var statusListener: StatusListener? = null

    fun interface StatusListener {
        fun onStatusChanged(status: Int)
    }
    // endregion


    // region 🚀 初始化
    init {
        setOnClickListener { toggleStatus() }
    }
    // endregion


    // region 🧠 行为函数（public/private 分开维护）

    // ---------- 基础设置类 ----------
    fun setInitStatus(initStatus: Int) {
        // If this runs before the first layout, viewWidth is still 0 and indicatorX becomes 0;
        // onSizeChanged recomputes the position from status once the size is known.
        status = initStatus
        indicatorX = if (status == 0) 0f else viewWidth.toFloat() - halfWidth
        invalidate()
    }

    // ---------- 状态控制类 ----------
    private fun toggleStatus() {
        status = if (status == 0) 1 else 0
        statusListener?.onStatusChanged(status)
        startMovingAnimation()
    }

    // ---------- 动画执行类 ----------
    private fun startMovingAnimation() {
        // The animation starts from the current indicatorX, so toggling again mid-animation
        // reverses smoothly from where the block is.
        val endX = if (status == 0) 0f else viewWidth.toFloat() - halfWidth
        animator?.cancel()
        animator = ValueAnimator.ofFloat(indicatorX, endX).apply {
            duration = 200
            addUpdateListener {
                indicatorX = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }
    // endregion


    // region 🖌️ 绘制逻辑
    override fun onDraw(canvas: Canvas) {
        val ctx = context

        // 1. 外层胶囊背景（浅灰）
        fillPaint.color = ContextCompat.getColor(ctx, R.color.common_FFEEEEEE_FF2E2E2E)
        // The style is set to FILL again here because step 3 leaves the paint in STROKE style from
        // the previous frame.
        fillPaint.style = Paint.Style.FILL
        canvas.drawRoundRect(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat(),
            cornerRadius, cornerRadius, fillPaint)

        // 2. 滑动白块
        fillPaint.color = ContextCompat.getColor(ctx, R.color.common_FFFFFFFF_FF4C4C4C)
        fillPaint.style = Paint.Style.FILL
        // The block is inset by 1 dp on every side, so it sits inside the capsule edge.
        canvas.drawRoundRect(
            indicatorX + indicatorInset,
            indicatorInset,
            indicatorX + halfWidth - indicatorInset,
            viewHeight - indicatorInset,
            cornerRadius, cornerRadius,
            fillPaint
        )

        // 3. 白块描边
        fillPaint.color = ContextCompat.getColor(ctx, R.color.common_FFEEEEEE_FF505050)
        fillPaint.style = Paint.Style.STROKE
        fillPaint.strokeWidth = DimenUtils.dpFloat(0.5f)
        canvas.drawRoundRect(
            indicatorX + indicatorInset,
            indicatorInset,
            indicatorX + halfWidth - indicatorInset,
            viewHeight - indicatorInset,
            cornerRadius, cornerRadius,
            fillPaint
        )

        // 4. 文字绘制
        textPaint.getFontMetrics(fontMetrics)
        selectedTextColor = ContextCompat.getColor(ctx, R.color.common_FFFF5A5A)
        unselectedTextColor = ContextCompat.getColor(ctx, R.color.common_60_000000)
        // Subtracting half of ascent plus descent centers the text vertically around the view's
        // middle.
        val baseY = (viewHeight / 2).toFloat() - (fontMetrics.ascent + fontMetrics.descent) / 2
        textPaint.color = if (status == 0) selectedTextColor else unselectedTextColor
        // Each label is centered where the block sits for its status: halfWidth / 2 on the left,
        // and viewWidth - halfWidth / 2 on the right.
        canvas.drawText("日榜", halfWidth / 2f, baseY, textPaint)
        textPaint.color = if (status == 1) selectedTextColor else unselectedTextColor
        canvas.drawText("月榜", viewWidth - halfWidth / 2f, baseY, textPaint)
    }
    // endregion


    // region 📏 尺寸处理
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = width
        viewHeight = height
        // The block is slightly wider than half the view; for example, with a width of 200 px and
        // 3 dp equal to 6 px, halfWidth is 106 and the right-side block starts at 94.
        halfWidth = viewWidth / 2 + DimenUtils.dp(3)
        indicatorX = if (status == 0) 0f else viewWidth.toFloat() - halfWidth
    }
    // endregion


    // region 👆 触摸事件处理
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (status) {
            // Touches on the half that is already selected return true before super runs, so no
            // click fires; viewWidth / 2 uses integer division.
            0 -> if (event.x <= viewWidth / 2) return true
            else -> if (event.x >= viewWidth / 2) return true
        }
        return super.onTouchEvent(event)
    }
    // endregion
}
