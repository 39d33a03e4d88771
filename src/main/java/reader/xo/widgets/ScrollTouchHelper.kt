/*
 * Turns raw touch events from a host view into down, tap, long-press, long-press-drag, vertical
 * scroll and fling callbacks on a TouchListener. The host feeds events through onTouchEvent, and
 * through onInterceptTouchEvent while children may own the gesture; both paths share mTouchState,
 * the down and last points and one VelocityTracker. A down starts a long-press timer; moving past
 * the touch slop then picks a horizontal or vertical drag, or a long-press drag once the timer has
 * fired. The up or cancel reports the end of the state reached, and resetTouch clears everything
 * for the next gesture.
 */
package reader.xo.widgets

import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * 触摸事件帮助类
 *  1. 处理长按拖动
 *  2. 处理滑动
 *  3. 处理点击
 * 具体事件内的具体处理由listener的实现类负责
 * 本事件帮助类仅处理Action_DOWN  Action_MOVE  Action_UP/cancel 事件.
 *
 */
class ScrollTouchHelper(val mView: View, val mListener: TouchListener) {

    interface TouchListener {

        fun onDown(x: Int, y: Int)

        fun onLongTap(x: Int, y: Int)

        fun onScrollStart(x: Int, y: Int, downX: Int, downY: Int)

        fun onScroll(distanceX: Float, distanceY: Float)

        /**
         * 返回是否有视图侧移，有视图侧移要拦截快速移动（FLING）事件
         */
        fun onScrollEnd(x: Int, y: Int, downX: Int, downY: Int): Boolean

        fun onFling(velocityX: Float, velocityY: Float)

        fun onLongPressMove(x: Int, y: Int, downX: Int, downY: Int)

        fun onLongPressMoveEnd(x: Int, y: Int, downX: Int, downY: Int)

        fun onSingleTap(x: Int, y: Int)

    }

    private val mTouchSlop: Int
    private val mTouchSlopSquare: Int
    private val longPressTimeout: Long
    private val mMinimumFlingVelocity: Int
    private val mMaximumFlingVelocity: Int

    companion object {

        /**
         * Gesture states: each gesture starts in LONG_PRESS_INIT; the timer turns INIT into
         * LONG_PRESS_PERFORMED; passing the slop turns INIT into FINGER_MOVE_X or FINGER_MOVE_Y,
         * and PERFORMED into LONG_PRESS_MOVE.
         */
        const val LONG_PRESS_INIT = 0
        const val LONG_PRESS_PERFORMED = 1
        const val LONG_PRESS_MOVE = 2
        const val FINGER_MOVE_X = 3
        const val FINGER_MOVE_Y = 4

        const val INVALID_POINTER = -1
    }

    init {
        val mViewConfiguration = ViewConfiguration.get(mView.context)
        mTouchSlop = mViewConfiguration.scaledTouchSlop
        // Squared so the move check can compare dx*dx + dy*dy without a square root; with a slop
        // of 8 the limit is 64, so a move of (5, 6), giving 61, stays inside it.
        mTouchSlopSquare = mTouchSlop * mTouchSlop

        longPressTimeout = ViewConfiguration.getLongPressTimeout().toLong()

        mMinimumFlingVelocity = mViewConfiguration.scaledMinimumFlingVelocity
        mMaximumFlingVelocity = mViewConfiguration.scaledMaximumFlingVelocity

    }

    /**
     * Id of the finger that started the gesture; INVALID_POINTER means no gesture is being
     * tracked, and while it is set, further fingers are ignored.
     */
    private var mActivePointerId = INVALID_POINTER

    private var mTouchState = LONG_PRESS_INIT
    private var mDownMotionY = 0f
    private var mDownMotionX = 0f
    /**
     * The last point moves only when a move is acted on, so small moves add up against it instead
     * of being lost.
     */
    private var mLastMotionY = 0f
    private var mLastMotionX = 0f

    private var mVelocityTracker: VelocityTracker? = null

    // 长按事件
    private val longPressRunnable = Runnable {
        // Only promotes a gesture still in INIT; a move past the slop removes this callback, so it
        // fires for a finger held in place.
        if (mTouchState == LONG_PRESS_INIT) {
            mTouchState = LONG_PRESS_PERFORMED
        }
    }

    /**
     * 保证父控件不会拦截手指事件
     */
    private fun requestParentDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        mView.parent?.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    /**
     * Recycles the tracker back to its pool and lets the parent intercept touches again, ready for
     * the next down.
     */
    private fun resetTouch() {
        mActivePointerId = INVALID_POINTER
        mTouchState = LONG_PRESS_INIT
        mVelocityTracker?.recycle()
        mVelocityTracker = null
        requestParentDisallowInterceptTouchEvent(false)
    }


    /**
     * Called from the host's onInterceptTouchEvent, so the helper also follows a gesture that starts
     * on a child view: it keeps the down point, and a vertical drag past the slop starts the scroll
     * and returns true, which takes the rest of the gesture from the child. A tap stays the
     * child's: its up only clears the state.
     */
    fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action.and(MotionEvent.ACTION_MASK)) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> onTouchEvent(ev)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mView.removeCallbacks(longPressRunnable)
                resetTouch()
            }
        }
        return mTouchState == FINGER_MOVE_Y
    }

    /**
     * 该函数  必须在上层宿主view的  onTouchEvent事件中调用
     */
    fun onTouchEvent(ev: MotionEvent): Boolean {
        val event = ev.action.and(MotionEvent.ACTION_MASK)
        // Created lazily for each gesture, since resetTouch drops it at the end.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain()
        }
        mVelocityTracker?.addMovement(ev)

        val x = ev.x
        val y = ev.y
        when (event) {
            // A second finger's POINTER_DOWN is ignored because mActivePointerId is already set.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                //只响应第一个手指的事件，其余手指事件一律忽略
                if (mActivePointerId == INVALID_POINTER) {
                    mDownMotionX = x
                    mLastMotionX = x
                    mDownMotionY = y
                    mLastMotionY = y

                    // ev.x and ev.y come from pointer index 0, the same pointer whose id is stored
                    // here.
                    mActivePointerId = ev.getPointerId(0)
                    mTouchState = LONG_PRESS_INIT

                    mView.removeCallbacks(longPressRunnable)
                    mView.postDelayed(longPressRunnable, longPressTimeout)
                    mListener.onDown(x.toInt(), y.toInt())
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // A move that no longer carries the tracked finger is ignored.
                if (ev.findPointerIndex(mActivePointerId) == -1) return true

                // Deltas run from last to current point, so a finger moving up gives a positive
                // dy: last y 500, now 480 gives dy = 20.
                val dx = mLastMotionX - x
                val dy = mLastMotionY - y
                // In INIT the last point is still the down point, so this measures the total
                // distance from the down.
                if (dx * dx + dy * dy > mTouchSlopSquare) {//手指移动
                    requestParentDisallowInterceptTouchEvent(true)

                    when (mTouchState) {
                        LONG_PRESS_INIT -> {//移除长按回调
                            mView.removeCallbacks(longPressRunnable)
                            mLastMotionX = x
                            mLastMotionY = y
                            // Ties go vertical: dx = 10, dy = 10 gives FINGER_MOVE_Y.
                            // FINGER_MOVE_X sends no callbacks, so a horizontal drag is swallowed.
                            if (abs(dx) > abs(dy)) {
                                mTouchState = FINGER_MOVE_X
                            } else {
                                mTouchState = FINGER_MOVE_Y
                                mListener.onScrollStart(
                                    mLastMotionX.toInt(),
                                    mLastMotionY.toInt(),
                                    mDownMotionX.toInt(),
                                    mDownMotionY.toInt()
                                )
                            }
                        }
                        //长按后开始移动
                        LONG_PRESS_PERFORMED -> {
                            mTouchState = LONG_PRESS_MOVE
                            mLastMotionX = x
                            mLastMotionY = y
                        }
                    }
                }

                // dx and dy were taken before the last point was reset above, so the first
                // onScroll carries the whole slop move: down at y 500, move to 480 with slop 8
                // gives 400 > 64, onScrollStart, then onScroll(0, 20).
                if (abs(dx) >= 1 || abs(dy) >= 1) {
                    when (mTouchState) {
                        FINGER_MOVE_Y -> {
                            mLastMotionX = x
                            mLastMotionY = y
                            mListener.onScroll(dx, dy)
                        }
                        LONG_PRESS_MOVE -> {
                            mLastMotionX = x
                            mLastMotionY = y
                            mListener.onLongPressMove(
                                mLastMotionX.toInt(),
                                mLastMotionY.toInt(),
                                mDownMotionX.toInt(),
                                mDownMotionY.toInt()
                            )
                        }
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                // The up of any finger other than the tracked one is ignored; for a plain
                // ACTION_UP the action index is 0.
                if (ev.getPointerId(ev.actionIndex) != mActivePointerId) return true

                when (mTouchState) {
                    LONG_PRESS_MOVE -> {
                        mListener.onLongPressMoveEnd(
                            x.toInt(), y.toInt(), mDownMotionX.toInt(),
                            mDownMotionY.toInt()
                        )
                    }
                    LONG_PRESS_PERFORMED -> {
                        mListener.onLongTap(mDownMotionX.toInt(), mDownMotionY.toInt())
                    }
                    // onScrollEnd returns whether the view shifted sideways; a fling is sent only
                    // when it did not.
                    FINGER_MOVE_Y -> {
                        val canFling = mListener.onScrollEnd(
                            x.toInt(), y.toInt(), mDownMotionX.toInt(),
                            mDownMotionY.toInt()
                        )

                        if (!canFling) {
                            val velocityTracker = mVelocityTracker
                            if (velocityTracker != null) {
                                // Units of 1000 give pixels per second, capped on each axis at the
                                // system maximum fling speed.
                                velocityTracker.computeCurrentVelocity(
                                    1000, mMaximumFlingVelocity.toFloat()
                                )
                                val yVelocity = velocityTracker.yVelocity
                                val xVelocity = velocityTracker.xVelocity
                                // Either axis above the minimum is enough, and both velocities are
                                // passed on.
                                if ((abs(yVelocity) > mMinimumFlingVelocity) || (abs(xVelocity) > mMinimumFlingVelocity)
                                ) {
                                    mListener.onFling(xVelocity, yVelocity)
                                }
                            }
                        }
                    }
                    // A horizontal drag ends with no callback.
                    FINGER_MOVE_X -> {
                    }
                    else -> {
                        // Reached only from INIT: no move past the slop and no long press, so the
                        // gesture counts as a tap at the down point.
                        mView.removeCallbacks(longPressRunnable)
                        mListener.onSingleTap(mDownMotionX.toInt(), mDownMotionY.toInt())
                    }
                }

                resetTouch()
            }
            MotionEvent.ACTION_CANCEL -> {
                // A cancel closes any drag in progress without a tap, long tap or fling, and the
                // result of onScrollEnd is not used.
                if (mTouchState == LONG_PRESS_MOVE) {
                    mLastMotionX = x
                    mLastMotionY = y
                    mListener.onLongPressMoveEnd(
                        x.toInt(), y.toInt(), mDownMotionX.toInt(),
                        mDownMotionY.toInt()
                    )
                } else if (mTouchState == FINGER_MOVE_Y) {
                    mLastMotionX = x
                    mLastMotionY = y
                    mListener.onScrollEnd(
                        x.toInt(), y.toInt(), mDownMotionX.toInt(),
                        mDownMotionY.toInt()
                    )
                } else if (mTouchState != FINGER_MOVE_X) {
                    // 移除长按回调
                    mView.removeCallbacks(longPressRunnable)
                }
                resetTouch()
            }
        }
        // Every path returns true, so the host keeps receiving the rest of the gesture.
        return true
    }
}
