/*
 * Draws a horizontal bar filled to a percentage, with a centered "下载中（N%）" label on top.
 * setDownloadProgress turns a downloaded/total pair into a percentage from 0 to 100, updates the
 * downloading flag and requests a redraw, and onDraw then paints from that state. The view's size
 * and theme colors are only picked up in onSizeChanged, so nothing is filled or centered correctly
 * until the first layout.
 */
package com.dz.business.reader.ui.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.dz.business.reader.utils.ReaderStyles
import com.dz.foundation.base.utils.DimenUtils

/**
 * 批量预加载进度条
 */
class BatchLoadProgressView(
    context: Context?,
    attrs: AttributeSet?
) : View(context, attrs) {
    // 画笔
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FFFE9107")
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#4D000000")
        textSize = DimenUtils.dpToPx(17f)
        textAlign = Paint.Align.CENTER
    }
    private val fontMetrics = Paint.FontMetrics()
    // 批量预加载总大小
    private var totalSize = 1
    // 已经预加载大小
    private var downloadedSize = 0
    // 批量预加载进度
    private var progress: Int = 0
    // 是否正在预加载中
    private var downloading = false
    // view大小
    private var viewWidth = 0
    private var viewHeight = 0

    fun isDownloading(): Boolean {
        return downloading
    }

    // 应用主题颜色
    private fun applyThemeColors(){
        if(ReaderStyles.isNightMode()){
            progressPaint.color = Color.parseColor("#80FF7238")
            textPaint.color = Color.parseColor("#66FFFFFF")
        }else{
            progressPaint.color = Color.parseColor("#80FF7238")
            textPaint.color = Color.parseColor("#CC000000")
        }
    }

    /**
     * The fill width is the view width scaled by the percentage, for example a width of 300 px at
     * progress 40 gives 300/100*40 = 120 px.
     */
    override fun onDraw(canvas: Canvas) {
        // 绘制进度条
        canvas.drawRect(0f, 0f, viewWidth/100f*progress, viewHeight.toFloat(), progressPaint)
        textPaint.getFontMetrics(fontMetrics)
        // The ascent is negative and the descent is positive, so subtracting their average from
        // half the height puts the middle of the glyphs on the vertical center.
        val baseLine = (viewHeight / 2) - (fontMetrics.ascent + fontMetrics.descent) / 2
        canvas.drawText("下载中（${progress}%）", viewWidth / 2f, baseLine, textPaint)

    }
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = width
        viewHeight = height
        // This private method has no other caller in the class, so the theme colors are refreshed
        // only when the size changes.
        applyThemeColors()
    }

    fun setDownloadProgress(total: Int, downloaded: Int) {
        this.totalSize = total
        this.downloadedSize = downloaded
        // Float division truncated to Int, for example 3 of 8 gives 37.5, stored as 37; a result
        // over 100 is clamped below.
        this.progress = ((downloaded.toFloat() / totalSize) * 100).toInt()
        if(progress > 100){
            progress = 100
        }
        // The view counts as downloading until the percentage reaches 100 exactly, including when
        // a value over 100 was clamped.
        downloading = if(progress == 100){
            false
        }else{
            true
        }
        invalidate()
    }

}
