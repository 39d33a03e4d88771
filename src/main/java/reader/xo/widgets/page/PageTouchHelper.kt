/*
 * Turns the raw touch stream of one view into page gestures, horizontal drags, taps, long presses
 * and long-press drags, reported through TouchListener. One state field starts at LONG_PRESS_INIT
 * and moves to a long press when a delayed runnable fires while the finger is still inside the
 * slop, from there to a long-press drag, or straight to a horizontal or vertical drag once the
 * finger passes the slop. The owning view routes both onInterceptTouchEvent and onTouchEvent here;
 * the intercept path can start a horizontal drag while a child is receiving the events and then
 * claims the rest of the gesture. Vertical drags produce no callbacks, and resetTouch returns to
 * the initial state.
 */
package reader.xo.widgets.page

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

class PageTouchHelper(val mView: View, val mListener: TouchListener) {

    /**
     * Gesture states: INIT until the slop or the timeout decides; PERFORMED after the timeout
     * without moving; LONG_PRESS_MOVE once PERFORMED passes the slop; FINGER_MOVE_X or
     * FINGER_MOVE_Y once INIT passes the slop, by the larger axis.
     */
    companion object {
        //触摸状态
        const val LONG_PRESS_INIT = 0

        //触摸状态
        const val LONG_PRESS_PERFORMED = 1

        //触摸状态
        const val LONG_PRESS_MOVE = 2

        //触摸状态
        const val FINGER_MOVE_X = 3

        //触摸状态
        const val FINGER_MOVE_Y = 4

        /**
         * Means no pointer is tracked; the move handler also compares findPointerIndex results
         * with it, since that call returns -1 for an unknown id.
         */
        const val INVALID_POINTER = -1
    }

    /**
     * Coordinates are truncated to ints; drag callbacks pass the current point first and the fixed
     * down point second.
     */
    interface TouchListener {

        fun onTouchMoveStart(lastX: Int, lastY: Int, downX: Int, downY: Int)

        fun onTouchMove(lastX: Int, lastY: Int, downX: Int, downY: Int)

        fun onTouchMoveEnd(lastX: Int, lastY: Int, downX: Int, downY: Int)

        fun onSingleTap(x: Int, y: Int)

        fun onLongTap(x: Int, y: Int)

        fun onLongPressMove(lastX: Int, lastY: Int, downX: Int, downY: Int)

        fun onLongPressMoveEnd(lastX: Int, lastY: Int, downX: Int, downY: Int)
    }

    private var mActivePointerId = INVALID_POINTER
    private var mDownMotionX = 0f
    /**
     * The down point stays fixed for the whole gesture, while the last point changes only when a
     * drag starts or a move is reported, so slop and small moves are measured from it.
     */
    private var mLastMotionX = 0f
    private var mDownMotionY = 0f
    private var mLastMotionY = 0f
    private var mTouchState = LONG_PRESS_INIT
    private val mTouchSlop: Int
    /**
     * Squared slop, so distances are compared without a square root.
     */
    private val mTouchSlopSquare: Int
    private val longPressTimeout: Long

    /**
     * Posted on each down; it only turns a gesture still in LONG_PRESS_INIT into a long press, so
     * a drag that began before the timeout keeps its state.
     */
    private val longPressRunnable = Runnable {
        if (mTouchState == LONG_PRESS_INIT) {
            mTouchState = LONG_PRESS_PERFORMED
        }
    }

    init {
        val configuration = ViewConfiguration.get(mView.context)
        mTouchSlop = configuration.scaledTouchSlop
        mTouchSlopSquare = mTouchSlop * mTouchSlop
        longPressTimeout = ViewConfiguration.getLongPressTimeout().toLong()
    }

    /**
     * Once a drag passes the slop, ancestors are asked not to intercept; resetTouch lifts this
     * again.
     */
    private fun requestParentDisallowInterceptTouchEvent(disallow: Boolean) {
        val parent = mView.parent
        parent?.requestDisallowInterceptTouchEvent(disallow)
    }

    fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val x: Float
        val y: Float
        val dx: Float
        val dy: Float
        val action = ev.action and MotionEvent.ACTION_MASK
        // An up or cancel seen here ends tracking and is never intercepted, so the child keeps the
        // final event.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            resetTouch()
            return false
        }
        // An active drag intercepts every later event, sending it to the owning view's
        // onTouchEvent.
        if (action != MotionEvent.ACTION_DOWN && (mTouchState == FINGER_MOVE_X || mTouchState == FINGER_MOVE_Y)) {
            return true
        }
        when (action) {
            MotionEvent.ACTION_MOVE -> if (mActivePointerId != INVALID_POINTER) {
                val pointerIndex = ev.findPointerIndex(mActivePointerId)
                if (pointerIndex != -1) {
                    x = ev.getX(pointerIndex)
                    y = ev.getY(pointerIndex)
                    dx = mLastMotionX - x
                    dy = mLastMotionY - y
                    // Example with a slop of 8 (square 64): dx=-6, dy=5 gives 61 and nothing
                    // changes; dx=-9, dy=2 gives 85, and since |dx| > |dy| the state becomes
                    // FINGER_MOVE_X. dx is last minus current, so a leftward move gives a positive
                    // dx.
                    if (dx * dx + dy * dy > mTouchSlopSquare) {
                        requestParentDisallowInterceptTouchEvent(true)
                        if (mTouchState == LONG_PRESS_INIT) {
                            mView.removeCallbacks(longPressRunnable)
                            //update
                            mLastMotionX = x
                            mLastMotionY = y
                            if (Math.abs(dx) > Math.abs(dy)) {
                                //change the touch status
                                mTouchState = FINGER_MOVE_X
                                // Reported here, so later events arrive in onTouchEvent with the
                                // state already set and the start is not reported a second time.
                                mListener.onTouchMoveStart(mLastMotionX.toInt(), mLastMotionY.toInt(), mDownMotionX.toInt(), mDownMotionY.toInt())
                            } else {
                                mTouchState = FINGER_MOVE_Y
                            }
                        }
                    }
                }
            }
            // Only records the down point; the long-press check is posted by onTouchEvent, which
            // sees the down only when no child consumes it.
            MotionEvent.ACTION_DOWN -> if (mActivePointerId == INVALID_POINTER) {
                mLastMotionX = ev.x.also { mDownMotionX = it }
                mLastMotionY = ev.y.also { mDownMotionY = it }
                mActivePointerId = ev.getPointerId(0)
            }
        }
        return mTouchState == FINGER_MOVE_X || mTouchState == FINGER_MOVE_Y
    }

    fun onTouchEvent(ev: MotionEvent): Boolean {
        val dx: Float
        val dy: Float
        val action = ev.action and MotionEvent.ACTION_MASK
        val x = ev.x
        val y = ev.y
        when (action) {
            // A pointer down is ignored while a pointer is already tracked, so a second finger
            // does not restart the gesture.
            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_DOWN -> if (action == MotionEvent.ACTION_DOWN || mActivePointerId == INVALID_POINTER) {
                //user down in content area
                mLastMotionX = x.also { mDownMotionX = it }
                mLastMotionY = y.also { mDownMotionY = it }
                mActivePointerId = ev.getPointerId(0)
                // A fresh down restarts the state machine and reposts the long-press check,
                // removing any earlier one.
                mTouchState = LONG_PRESS_INIT
                mView.removeCallbacks(longPressRunnable)
                //set a runnable ,the time of press > press timeout.it will trigger
                mView.postDelayed(longPressRunnable, longPressTimeout)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                // An up event of a pointer other than the tracked one is swallowed without ending
                // the gesture.
                if (ev.getPointerId(ev.actionIndex) != mActivePointerId) {
                    return true
                }
                // Outcome by state: a finger held still past the timeout and then lifted gives
                // onLongTap at the down point, a quick lift in LONG_PRESS_INIT removes the pending
                // check and gives onSingleTap there, and a vertical drag ends silently.
                when (mTouchState) {
                    LONG_PRESS_PERFORMED -> {
                        //user press at the some point > press timeout,and not moving
                        mListener.onLongTap(mDownMotionX.toInt(), mDownMotionY.toInt())
                    }
                    LONG_PRESS_MOVE -> {
                        mLastMotionX = x
                        mLastMotionY = y
                        //long press and move end
                        mListener.onLongPressMoveEnd(mLastMotionX.toInt(), mLastMotionY.toInt(), mDownMotionX.toInt(), mDownMotionY.toInt())
                    }
                    FINGER_MOVE_X -> {
                        mLastMotionX = x
                        mLastMotionY = y
                        //move end
                        mListener.onTouchMoveEnd(mLastMotionX.toInt(), mLastMotionY.toInt(), mDownMotionX.toInt(), mDownMotionY.toInt())
                    }
                    FINGER_MOVE_Y -> {
                    }
                    else -> {
                        //user tap,click
                        mView.removeCallbacks(longPressRunnable)
                        mListener.onSingleTap(mDownMotionX.toInt(), mDownMotionY.toInt())
                    }
                }
                resetTouch()
            }
            MotionEvent.ACTION_CANCEL -> {
                // Cancel ends drags as an up does but never produces a tap or a long tap.
                when (mTouchState) {
                    LONG_PRESS_MOVE -> {
                        mLastMotionX = x
                        mLastMotionY = y
                        //long press and move end
                        mListener.onLongPressMoveEnd(mLastMotionX.toInt(), mLastMotionY.toInt(), mDownMotionX.toInt(), mDownMotionY.toInt())
                    }
                    FINGER_MOVE_X -> {
                        mLastMotionX = x
                        mLastMotionY = y
                        //move end
                        mListener.onTouchMoveEnd(mLastMotionX.toInt(), mLastMotionY.toInt(), mDownMotionX.toInt(), mDownMotionY.toInt())
                    }
                    FINGER_MOVE_Y -> {
                    }
                    else -> mView.removeCallbacks(longPressRunnable)
                }
                resetTouch()
            }
            MotionEvent.ACTION_MOVE -> {
                val index = ev.findPointerIndex(mActivePointerId)
                if (index == INVALID_POINTER) {
                    return true
                }
                // Deltas are measured from the last point, which is the down point until a drag or
                // long-press drag starts.
                dx = mLastMotionX - x
                dy = mLastMotionY - y
                if (dx * dx + dy * dy > mTouchSlopSquare) {
                    requestParentDisallowInterceptTouchEvent(true)
                    when (mTouchState) {
                        LONG_PRESS_INIT -> {
                            mView.removeCallbacks(longPressRunnable)
                            mLastMotionX = x
                            mLastMotionY = y
                            if (Math.abs(dx) > Math.abs(dy)) {
                                mTouchState = FINGER_MOVE_X
                                mListener.onTouchMoveStart(mLastMotionX.toInt(), mLastMotionY.toInt(), mDownMotionX.toInt(), mDownMotionY.toInt())
                            } else {
                                mTouchState = FINGER_MOVE_Y
                            }
                        }
                        // A long press becomes a long-press drag only after passing the slop, so
                        // small jitter after the timeout still ends as a long tap.
                        LONG_PRESS_PERFORMED -> {
                            //try to move
                            mTouchState = LONG_PRESS_MOVE
                            mLastMotionX = x
                            mLastMotionY = y
                            mListener.onLongPressMove(mLastMotionX.toInt(), mLastMotionY.toInt(), mDownMotionX.toInt(), mDownMotionY.toInt())
                        }
                    }
                }
                //将要发生移动
                if (Math.abs(dx) >= 1 || Math.abs(dy) >= 1) {
                    // Moves under one pixel on both axes are skipped and leave the last point
                    // unchanged, so they add up until one is reported. dx and dy keep their
                    // earlier values, so a move that has just started a horizontal or long-press
                    // drag usually passes this check and reports once more with the same point.
                    when (mTouchState) {
                        FINGER_MOVE_X -> {
                            mLastMotionX = x
                            mLastMotionY = y
                            mListener.onTouchMove(mLastMotionX.toInt(), mLastMotionY.toInt(), mDownMotionX.toInt(), mDownMotionY.toInt())
                        }
                        LONG_PRESS_MOVE -> {
                            mLastMotionX = x
                            mLastMotionY = y
                            mListener.onLongPressMove(mLastMotionX.toInt(), mLastMotionY.toInt(), mDownMotionX.toInt(), mDownMotionY.toInt())
                        }
                    }
                }
            }
        }
        // Every event is consumed, so after a down the view keeps receiving the rest of the
        // gesture.
        return true
    }

    //to reset the touch params
    fun resetTouch() {
        // Back to LONG_PRESS_INIT with no tracked pointer, and ancestors may intercept again.
        mActivePointerId = INVALID_POINTER
        mTouchState = LONG_PRESS_INIT
        requestParentDisallowInterceptTouchEvent(false)
    }
}
