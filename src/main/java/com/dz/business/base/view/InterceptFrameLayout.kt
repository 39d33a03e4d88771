/*
 * Keeps the parent from taking over a drag that moves mainly along the chosen orientation, while
 * leaving other drags to the parent. Each gesture is tracked in onInterceptTouchEvent: the down
 * point is saved, each move settles once whether the drag has passed the touch slop on that axis
 * and exceeds the other axis, and up or cancel resets the state. The result returned is the
 * superclass's own.
 */
package com.dz.business.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.dz.foundation.ui.widget.DzFrameLayout
import kotlin.math.abs

class InterceptFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DzFrameLayout(context, attrs) {

    companion object {
        const val ORIENTATION_HORIZONTAL = 0
        const val ORIENTATION_VERTICAL = 1
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    var orientation = ORIENTATION_VERTICAL

    private var downX = 0f
    private var downY = 0f
    /**
     * True once the current gesture is claimed from the parent; stays true until up or cancel.
     */
    private var intercepting = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                intercepting = false
            }

            MotionEvent.ACTION_MOVE -> {
                if (!intercepting) {
                    val dx = abs(ev.x - downX)
                    val dy = abs(ev.y - downY)
                    when (orientation) {
                        // 处理水平方向滚动场景
                        ORIENTATION_HORIZONTAL -> {
                            // E.g. slop 8, dx 12, dy 5 gives true; dx 12, dy 15 gives false.
                            intercepting = dx > touchSlop && dx > dy
                        }
                        // 处理垂直方向滚动场景
                        ORIENTATION_VERTICAL -> {
                            intercepting = dy > touchSlop && dy > dx
                        }
                    }
                }
                // Sent on every move, so while undecided the parent stays free to intercept.
                parent.requestDisallowInterceptTouchEvent(intercepting)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                intercepting = false
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
