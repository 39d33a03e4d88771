/*
 * Drives page-turn animations as a small state machine that each effect subclass shares. A drag or
 * a side tap picks a direction, asks the page provider whether a page exists that way, and stores
 * the result in pageState. While a finger moves, touch points are tracked and passed to
 * onTouchScroll. When the finger lifts, the state may switch to a cancel state, and the view is
 * asked to auto-scroll from the subclass's start point by its distance. draw paints according to
 * pageState and hands moving states to drawWithNext. finishAnim then commits or cancels the turn,
 * and notifyAnimEnd returns the state to STATE_INIT.
 */
package reader.xo.widgets.page.anim

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewConfiguration
import reader.xo.base.XoLogger
import reader.xo.widgets.page.PageAnimView

abstract class PageAnim(val mView: PageAnimView) {
    /**
     * Holds one of the STATE_* constants. It picks what draw paints, which distance a subclass
     * returns for the auto scroll, and whether finishAnim shows the new page or reports a cancel.
     */
    var pageState: Int = 0
    /**
     * Duration passed to mView.startAutoScroll for every settle animation, whether it completes a
     * turn or cancels one.
     */
    private val autoAnimTime = 200
    private var initMotionY: Int = 0
    private var initMotionX: Int = 0
    var lastMotionX: Int = 0
    var lastMotionY: Int = 0
    /**
     * The extremes reached during the current gesture. touchScrollEnd compares the final point to
     * them to tell whether the finger turned back.
     */
    private var maxMotionX: Int = 0
    private var minMotionX: Int = 0
    private var maxMotionY: Int = 0
    private var minMotionY: Int = 0
    /**
     * Set once in init from the platform's scaled touch slop. Three times this value is the
     * turn-back tolerance and the simulated drag length for a tap.
     */
    private var touchSlop: Int = 0
    /**
     * Set when a drag or tap starts and cleared by finishAnim, so the commit or cancel work in
     * finishAnim runs at most once per turn.
     */
    private var isAnimStart = false

    private val currentBitmap: Bitmap?
        get() = mView.pageProvider?.currentBitmap

    private val nextBitmap: Bitmap?
        get() = mView.pageProvider?.nextBitmap

    open fun isHorizontal(): Boolean {
        return true
    }

    /**
     * Both sizes fall back to 0 when there is no page provider, so a tap then always lands outside
     * the middle third.
     */
    val pageWidth: Int
        get() = mView.pageProvider?.bitmapWidth ?: 0
    val pageHeight: Int
        get() = mView.pageProvider?.bitmapHeight ?: 0

    /**
     * The four getAutoScroll methods give the start point and distance of the settle animation.
     * They are read only after touchScrollEnd or performClick has fixed the final pageState,
     * because their values depend on it.
     */
    abstract fun getAutoScrollStartX(): Int

    abstract fun getAutoScrollStartY(): Int

    abstract fun getAutoScrollDx(): Int

    abstract fun getAutoScrollDy(): Int

    init {
        this.touchSlop = ViewConfiguration.get(mView.context).scaledTouchSlop
    }

    abstract fun onResetState()

    abstract fun drawWithNext(
        canvas: Canvas,
        pageWidth: Int,
        pageHeight: Int,
        currentBitmap: Bitmap?,
        nextBitmap: Bitmap?,
        isPrevious: Boolean
    )

    abstract fun onTouchScroll(
        initX: Int,
        initY: Int,
        lastX: Int,
        lastY: Int,
        isFirst: Boolean
    )

    /**
     * Receives positions from the view's auto scroll. Subclasses store x directly as their offset,
     * so the motion runs from getAutoScrollStartX to that value plus getAutoScrollDx.
     */
    abstract fun onAutoScroll(x: Int, y: Int)

    /**
     * In a NULL state there is no page in that direction, so the listener is told that an end was
     * reached and the animation ends at once. Passing show = false skips the scroll and commits
     * straight away through finishAnim.
     */
    private fun startAutoScroll(show: Boolean) {
        XoLogger.d("PageAnim startAutoScroll showAnim:${show}, pageState:$pageState")
        if (pageState == STATE_NULL_PRE || pageState == STATE_NULL_NEXT) {
            mView.pageListener?.onTurnEndPage(pageState == STATE_NULL_PRE)
            notifyAnimEnd()
            return
        }
        if (show) {
            mView.startAutoScroll(
                getAutoScrollStartX(),
                getAutoScrollStartY(),
                getAutoScrollDx(),
                getAutoScrollDy(),
                autoAnimTime
            )
        } else {
            finishAnim()
        }
    }

    /**
     * Collapses the start, last, min and max points onto one point, so the extremes of a new
     * gesture never carry over from the previous one.
     */
    private fun initMotionEvent(x: Int, y: Int) {
        maxMotionX = x
        minMotionX = x
        maxMotionY = y
        minMotionY = y
        initMotionX = x
        initMotionY = y
        lastMotionX = x
        lastMotionY = y
    }

    private fun setLastMotionEvent(x: Int, y: Int) {
        lastMotionX = x
        lastMotionY = y
        if (x > maxMotionX) {
            maxMotionX = x
        }
        if (x < minMotionX) {
            minMotionX = x
        }
        if (y > maxMotionY) {
            maxMotionY = y
        }
        if (y < minMotionY) {
            minMotionY = y
        }
    }

    private fun prepareBitmap(isPrevious: Boolean) {
        mView.pageProvider?.prepareBitmap(isPrevious)
    }

    /**
     * The view is notified first, then the state is reset to STATE_INIT and a redraw is requested,
     * so the next frame shows the single current page.
     */
    private fun notifyAnimEnd() {
        mView.onPageAnimEnd()
        resetState()
        invalidateView()
    }

    fun invalidateView() {
        mView.invalidate()
    }

    private fun hasNext(isPrevious: Boolean): Boolean {
        return mView.pageProvider?.hasNext(isPrevious) ?: false
    }

    fun resetState() {
        pageState = STATE_INIT
        onResetState()
    }

    /**
     * PRE and NEXT states (touch or auto) commit the turn in that direction. Every other state,
     * including the cancel states, reports a cancel, where the flag is true only for a cancelled
     * backward turn.
     */
    fun finishAnim() {
        XoLogger.d("PageAnim finishAnim pageState:${pageState}")
        if (!isAnimStart) {
            return
        }
        isAnimStart = false
        when (pageState) {
            STATE_AUTO_SCROLL_PRE, STATE_TOUCH_SCROLL_PRE -> {
                mView.pageProvider?.showNextPage(true)
                mView.pageListener?.onNextPageShow(true)
            }

            STATE_AUTO_SCROLL_NEXT, STATE_TOUCH_SCROLL_NEXT -> {
                mView.pageProvider?.showNextPage(false)
                mView.pageListener?.onNextPageShow(false)
            }

            else -> mView.pageListener?.onNextPageCancel(pageState == STATE_CANCEL_SCROLL_PRE)
        }
        invalidateView()
        notifyAnimEnd()
    }

    /**
     * INIT and NULL states paint only the current bitmap, clipped to the page. Every moving state
     * calls drawWithNext, with isPrevious set to true for the PRE group.
     */
    fun draw(canvas: Canvas) {
        if (mView.visibility != View.VISIBLE) {
            return
        }
        when (pageState) {
            STATE_INIT, STATE_NULL_PRE, STATE_NULL_NEXT -> {
                canvas.save()
                canvas.clipRect(0, 0, pageWidth, pageHeight)
                currentBitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
                canvas.restore()
            }

            STATE_CANCEL_SCROLL_PRE, STATE_TOUCH_SCROLL_PRE, STATE_AUTO_SCROLL_PRE -> drawWithNext(
                canvas,
                pageWidth,
                pageHeight,
                currentBitmap,
                nextBitmap,
                true
            )

            STATE_TOUCH_SCROLL_NEXT, STATE_AUTO_SCROLL_NEXT, STATE_CANCEL_SCROLL_NEXT -> drawWithNext(
                canvas,
                pageWidth,
                pageHeight,
                currentBitmap,
                nextBitmap,
                false
            )
        }
    }

    /**
     * The direction comes from the first move relative to the down point. For example, downX 300
     * and lastX 320 on a horizontal effect give isPrevious = true, which leads to
     * STATE_TOUCH_SCROLL_PRE if a previous page exists and STATE_NULL_PRE if not.
     */
    fun touchScrollStart(lastX: Int, lastY: Int, downX: Int, downY: Int) {
        XoLogger.d("PageAnim onTouchScrollStart $lastX,$lastX,$downX,$downY")
        initMotionEvent(downX, downY)
        setLastMotionEvent(lastX, lastY)

        isAnimStart = true
        val isPrevious = if (isHorizontal()) {
            lastMotionX > downX
        } else {
            lastMotionY > downY
        }
        val has = hasNext(isPrevious)
        pageState = if (isPrevious) {
            if (has) STATE_TOUCH_SCROLL_PRE else STATE_NULL_PRE
        } else {
            if (has) STATE_TOUCH_SCROLL_NEXT else STATE_NULL_NEXT
        }
        // The bitmap is prepared even in a NULL state. Only a real turn notifies the view that an
        // animation started.
        prepareBitmap(isPrevious)
        if (has) mView.onPageAnimStart()
        onTouchScroll(initMotionX, initMotionY, lastMotionX, lastMotionY, true)
        invalidateView()
    }

    fun touchScroll(lastX: Int, lastY: Int, x: Int, y: Int) {
        setLastMotionEvent(lastX, lastY)
        onTouchScroll(initMotionX, initMotionY, lastMotionX, lastMotionY, false)
        invalidateView()
    }

    /**
     * A turn is kept only if the finger ends within three slops of the furthest point reached in
     * its direction. Otherwise it becomes a cancel, and the auto scroll then returns the page to
     * rest.
     */
    fun touchScrollEnd(lastX: Int, lastY: Int, x: Int, y: Int) {
        XoLogger.d("PageAnim onTouchScrollEnd $lastX,$lastX,$x,$y")
        setLastMotionEvent(lastX, lastY)
        // Example with a slop of 8: minMotionX 100 and a last X of 130 give 130 - 24 = 106, which
        // is above 100, so a forward drag that went back 30 px is cancelled.
        if (pageState == STATE_TOUCH_SCROLL_NEXT) {
            if (isHorizontal() && lastMotionX - touchSlop * 3 <= minMotionX ||
                !isHorizontal() && lastMotionY - touchSlop * 3 <= minMotionY
            ) {
            } else {
                pageState = STATE_CANCEL_SCROLL_NEXT
            }
        } else if (pageState == STATE_TOUCH_SCROLL_PRE) {
            if (isHorizontal() && lastMotionX + touchSlop * 3 >= maxMotionX ||
                !isHorizontal() && lastMotionY + touchSlop * 3 >= maxMotionY
            ) {
            } else {
                pageState = STATE_CANCEL_SCROLL_PRE
            }
        }
        onTouchScroll(initMotionX, initMotionY, lastMotionX, lastMotionY, false)
        invalidateView()
        startAutoScroll(true)
    }

    fun performClick(x: Int, y: Int) {
        XoLogger.d("PageAnim performClick $x,$y")
        // Taps in the middle third of the page do not turn it
        if (x > pageWidth.toFloat() * 1 / 3 && x < pageWidth.toFloat() * 2 / 3) {
            return
        }
        initMotionEvent(x, y)
        // Only taps in the outer thirds reach this line: the left third turns back and the right
        // third turns forward.
        val isPrevious = x < pageWidth.toFloat() * 1 / 3
        val has = hasNext(isPrevious)
        pageState = if (isPrevious) {
            if (has) STATE_TOUCH_SCROLL_PRE else STATE_NULL_PRE
        } else {
            if (has) STATE_TOUCH_SCROLL_NEXT else STATE_NULL_NEXT
        }
        prepareBitmap(isPrevious)
        if (has) mView.onPageAnimStart()

        // A tap is treated as a short drag of three slops toward the turn direction. For example,
        // a tap at x = 900 with a slop of 8 sets the last X to 876, which gives the subclass a
        // small negative offset before the auto scroll completes the turn.
        val left = if (isPrevious) {
            x + touchSlop * 3
        } else {
            x - touchSlop * 3
        }
        setLastMotionEvent(left, y)
        isAnimStart = true
        onTouchScroll(initMotionX, initMotionY, lastMotionX, lastMotionY, true)
        invalidateView()
        startAutoScroll(true)
    }

    /**
     * The values of pageState. The NEXT and PRE variants of each kind are handled as pairs
     * throughout the class.
     */
    companion object {
        const val STATE_INIT: Int = 0
        const val STATE_AUTO_SCROLL_NEXT: Int = 1
        const val STATE_AUTO_SCROLL_PRE: Int = 2
        const val STATE_TOUCH_SCROLL_NEXT: Int = 3
        const val STATE_TOUCH_SCROLL_PRE: Int = 4
        const val STATE_CANCEL_SCROLL_NEXT: Int = 5
        const val STATE_CANCEL_SCROLL_PRE: Int = 6
        const val STATE_NULL_NEXT: Int = 7
        const val STATE_NULL_PRE: Int = 8
    }
}
