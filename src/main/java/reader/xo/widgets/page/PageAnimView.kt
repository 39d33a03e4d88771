/*
 * Draws page-turn animations in a view whose horizontal position depends on whether an animation
 * is running. A PageAnim chosen by setAnimStyle draws in onDraw and receives touch calls, clicks
 * and the positions of an internal scroller, and a redraw is requested after each scroller step.
 * onPageAnimStart and onPageAnimEnd flip isAnimStart, re-run resetPosition so translationX follows
 * that flag, and notify pageListener. Page turns without animation skip the PageAnim and ask
 * pageProvider directly.
 */
package reader.xo.widgets.page

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import reader.xo.base.XoLogger
import reader.xo.widgets.XoScroller
import reader.xo.widgets.page.anim.AnimStyle
import reader.xo.widgets.page.anim.PageAnim
import reader.xo.widgets.page.anim.PageCoverAnim
import reader.xo.widgets.page.anim.PageCurlAnim
import reader.xo.widgets.page.anim.PageNoneAnim
import reader.xo.widgets.page.anim.PageSlideAnim

class PageAnimView(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    var pageProvider: PageProvider? = null
    var pageListener: PageListener? = null
    private var pageAnim: PageAnim? = null

    /**
     * True from onPageAnimStart until onPageAnimEnd or a scroller cancel; resetPosition reads it
     * to place the view.
     */
    var isAnimStart = false

    /**
     * Auto-scroll driver: each start or step position goes to the animation followed by a redraw,
     * a finish lets the animation complete, and a cancel clears the running flag, resets the
     * animation and moves the view back off screen.
     */
    private val mScroller = object : XoScroller(context) {

        override fun onStartScroll(x: Int, y: Int) {
            pageAnim?.run {
                onAutoScroll(x, y)
                invalidateView()
            }
        }

        override fun onScroll(x: Int, y: Int) {
            pageAnim?.run {
                onAutoScroll(x, y)
                invalidateView()
            }
        }

        override fun onFinishScroll(x: Int, y: Int) {
            pageAnim?.finishAnim()
        }

        override fun onCancel(x: Int, y: Int) {
            isAnimStart = false
            pageAnim?.resetState()
            resetPosition()
        }
    }

    init {
        // Slide is the style until setAnimStyle is called again.
        setAnimStyle(AnimStyle.Slide)
    }

    fun abortAnim() {
        XoLogger.d("PageAnimView abortAnim")
        mScroller.abortAnimation()
    }

    fun cancelAnim() {
        XoLogger.d("PageAnimView cancelAnim")
        mScroller.cancelAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        pageAnim?.draw(canvas)
    }

    fun onPageAnimEnd() {
        isAnimStart = false
        resetPosition()
        pageListener?.onPageAnimEnd()
    }

    fun onPageAnimStart() {
        isAnimStart = true
        resetPosition()
        pageListener?.onPageAnimStart()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        post {
            resetPosition()
        }
    }

    fun performClick(x: Int, y: Int) {
        // Any running auto-scroll is stopped before the click reaches the animation.
        abortAnim()
        pageAnim?.performClick(x, y)
    }

    fun resetPosition() {
        XoLogger.d("PageAnimView resetPosition isAnimStart:$isAnimStart")
        // While animating the view sits at 0; otherwise it is shifted left by its own width, e.g.
        // a 1080-pixel-wide view goes to -1080 and is entirely off screen.
        translationX = if (isAnimStart) {
            0f
        } else {
            -width.toFloat()
        }
    }

    fun setAnimStyle(style: AnimStyle) {
        abortAnim()
        pageAnim = when (style) {
            AnimStyle.Cover -> PageCoverAnim(this)
            AnimStyle.Curl -> PageCurlAnim(this)
            AnimStyle.Slide -> PageSlideAnim(this)
            else -> PageNoneAnim(this)
        }
        postInvalidate()
    }

    fun startAutoScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        XoLogger.d("PageAnimView startScroll sx:$startX,sy:$startY,tx${startX + dx},ty${startY + dy}")
        mScroller.startScroll(startX, startY, dx, dy, duration)
    }

    fun touchScroll(lastX: Int, lastY: Int, downX: Int, downY: Int) {
        pageAnim?.touchScroll(lastX, lastY, downX, downY)
    }

    fun touchScrollEnd(lastX: Int, lastY: Int, downX: Int, downY: Int) {
        pageAnim?.touchScrollEnd(lastX, lastY, downX, downY)
    }

    fun touchScrollStart(lastX: Int, lastY: Int, downX: Int, downY: Int) {
        abortAnim()
        //开始滑动
        pageAnim?.touchScrollStart(lastX, lastY, downX, downY)
    }

    fun turnNextPage(withAnim: Boolean) {
        // With animation the turn is simulated as a click 50 pixels in from the bottom-right
        // corner, e.g. (1030, 1870) on a 1080x1920 view, so the PageAnim handles it as it would a
        // user click there.
        if (withAnim) {
            //使用动画
            performClick(width - 50, height - 50)
        } else {
            //不使用动画
            pageProvider?.run {
                // Forward turns pass false to both hasNext and showNextPage; with no page left,
                // only onTurnEndPage(false) is reported.
                if (hasNext(false)) {
                    showNextPage(false)
                    pageListener?.onNextPageShow(false)
                } else {
                    pageListener?.onTurnEndPage(false)
                }
            }
        }
    }

    fun turnPrePage(withAnim: Boolean) {
        // Mirror of turnNextPage: the click lands at (50, 50) near the top-left corner, and true
        // is passed to the provider and listener calls.
        if (withAnim) {
            //使用动画
            performClick(50, 50)
        } else {
            //不使用动画
            pageProvider?.run {
                if (hasNext(true)) {
                    showNextPage(true)
                    pageListener?.onNextPageShow(true)
                } else {
                    pageListener?.onTurnEndPage(true)
                }
            }
        }
    }
}
