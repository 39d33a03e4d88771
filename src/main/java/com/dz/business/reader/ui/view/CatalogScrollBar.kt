/*
 * Tracks a RecyclerView given by setRecyclerView: the list's scroll callbacks move the thumb and
 * report idle, while touches on the bar move the thumb and scroll the list to a matching item. The
 * dragging flag decides which side leads, so the list's own scrolling does not pull the thumb away
 * from the finger.
 */
package com.dz.business.reader.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The catalogue's fast scroll bar: a thumb beside the chapter list that follows its scrolling and
 * can be dragged to jump through a long catalogue. The stop listener runs when a drag or a fling
 * of the list ends.
 */
class CatalogScrollBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val thumbHeight = 40 * density
    private val thumbWidth = 6 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var recyclerView: RecyclerView? = null
    private var stopScrollListener: (() -> Unit)? = null
    private var thumbTop = 0f
    private var dragging = false

    init {
        setBarIsNightStyle(false)
    }

    fun setRecyclerView(view: RecyclerView) {
        recyclerView = view
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!dragging) followList()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // While dragging, idle states are ignored; the release in onTouchEvent reports the
                // stop instead.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !dragging) stopScrollListener?.invoke()
            }
        })
    }

    fun setStopScrollListener(listener: () -> Unit) {
        stopScrollListener = listener
    }

    fun setBarIsNightStyle(night: Boolean) {
        paint.color = if (night) 0x66FFFFFF else 0x66000000
        invalidate()
    }

    private fun followList() {
        val rv = recyclerView ?: return
        val range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent()
        // Maps the scroll offset onto the free track: with height 1000 and an 80px thumb (density
        // 2) the track is 920, and range 4600 with offset 2300 gives thumbTop 460; with no
        // scrollable range the thumb stays at 0.
        thumbTop = if (range <= 0) 0f else (height - thumbHeight) * rv.computeVerticalScrollOffset() / range
        invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a list, touches are not taken and pass on.
        val rv = recyclerView ?: return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> dragging = true
            MotionEvent.ACTION_MOVE -> Unit
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                stopScrollListener?.invoke()
                return true
            }
            else -> return true
        }
        val count = rv.adapter?.itemCount ?: 0
        if (count > 0 && height > thumbHeight) {
            // The thumb centres on the finger and is kept within the track; the check that height
            // exceeds thumbHeight keeps the divisor below positive.
            thumbTop = (event.y - thumbHeight / 2).coerceIn(0f, height - thumbHeight)
            // With 201 items and thumbTop 460 of a 920 track, position is 200 * 0.5 = 100; only a
            // LinearLayoutManager is scrolled.
            val position = ((count - 1) * thumbTop / (height - thumbHeight)).toInt()
            (rv.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
            invalidate()
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rv = recyclerView ?: return
        // The thumb is not drawn when the content is no taller than the list.
        if (rv.computeVerticalScrollRange() <= rv.height) return
        rect.set(width - thumbWidth - 4 * density, thumbTop, width - 4 * density, thumbTop + thumbHeight)
        canvas.drawRoundRect(rect, thumbWidth / 2, thumbWidth / 2, paint)
    }
}
