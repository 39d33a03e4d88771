/*
 * Stacks a page content view and a PageAnimView in a frame and splits touch input between them. A
 * PageTouchHelper decides which gestures to intercept; horizontal drags are passed to the
 * animation view as start, move and end calls, while taps, long presses and long-press drags go
 * straight to pageListener. setPageProvider installs both children and hands the provider to the
 * animation view, and the remaining public methods forward to that view.
 */
package reader.xo.widgets.page

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import reader.xo.widgets.page.anim.AnimStyle

abstract class PageLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val pageAnimView: PageAnimView = PageAnimView(context)

    /**
     * The helper takes this layout as its view, so it reads the slop from its context and posts
     * long-press checks on it.
     */
    private val pageScrollHelper = PageTouchHelper(this, object : PageTouchHelper.TouchListener {

        override fun onTouchMoveStart(lastX: Int, lastY: Int, downX: Int, downY: Int) {
            pageAnimView.touchScrollStart(lastX, lastY, downX, downY)
            // Subclasses are told once per horizontal drag, right after the animation view has
            // received the start point.
            onUserTouchScroll()
        }

        override fun onTouchMove(lastX: Int, lastY: Int, downX: Int, downY: Int) {
            pageAnimView.touchScroll(lastX, lastY, downX, downY)
        }

        override fun onTouchMoveEnd(lastX: Int, lastY: Int, downX: Int, downY: Int) {
            pageAnimView.touchScrollEnd(lastX, lastY, downX, downY)
        }

        override fun onSingleTap(x: Int, y: Int) {
            pageListener?.onSingleTap(x, y)
        }

        override fun onLongTap(x: Int, y: Int) {
            pageListener?.onLongTap(x, y)
        }

        override fun onLongPressMove(lastX: Int, lastY: Int, downX: Int, downY: Int) {
            pageListener?.onLongPressMove(lastX, lastY, downX, downY)
        }

        override fun onLongPressMoveEnd(lastX: Int, lastY: Int, downX: Int, downY: Int) {
            pageListener?.onLongPressMoveEnd(lastX, lastY, downX, downY)
        }
    })

    var pageListener: PageListener? = null
        set(value) {
            // Mirrored into the animation view, which reports animation start, end and page
            // changes to the same listener.
            field = value
            pageAnimView.pageListener = field
        }

    fun abortAnim() {
        pageAnimView.abortAnim()
    }

    fun cancelAnim() {
        pageAnimView.cancelAnim()
        // Touch state is cleared as well, so later moves are not treated as part of the cancelled
        // drag.
        pageScrollHelper.resetTouch()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return pageScrollHelper.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return pageScrollHelper.onTouchEvent(event)
    }

    fun performClick(x:Int,y:Int){
        pageAnimView.performClick(x, y)
    }

    fun setAnimStyle(style: AnimStyle) {
        pageAnimView.setAnimStyle(style)
    }

    fun setPageProvider(provider: PageProvider) {
        // Children are rebuilt on each call: content first and the animation view second, so the
        // animation view is drawn on top; both fill the layout.
        removeAllViews()
        addView(provider.getContentView(), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(pageAnimView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        pageAnimView.pageProvider = provider
    }

    fun turnNextPage(withAnim: Boolean) {
        pageAnimView.turnNextPage(withAnim)
    }

    fun turnPrePage(withAnim: Boolean) {
        pageAnimView.turnPrePage(withAnim)
    }

    abstract fun onUserTouchScroll()
}
