/*
 * Runs a Scroller frame by frame from a main-looper Handler rather than a View's computeScroll,
 * reporting positions through four abstract callbacks. startScroll starts the Scroller, calls
 * onStartScroll and schedules MSG_SCROLL; each tick calls onScroll and schedules the next, or
 * calls onFinishScroll once the end is reached. cancelAnimation stops where the scroll is and
 * reports onCancel, while abortAnimation jumps to the end and reports onFinishScroll.
 */
package reader.xo.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.Scroller

abstract class XoScroller(
    context: Context, interpolator: Interpolator = LinearInterpolator()
) {
    private val scroller: Scroller = Scroller(context, interpolator)

    abstract fun onStartScroll(startX: Int, startY: Int)
    abstract fun onScroll(currentX: Int, currentY: Int)

    abstract fun onCancel(currentX: Int, currentY: Int)

    abstract fun onFinishScroll(currentX: Int, currentY: Int)

    /**
     * The callback fires even when no scroll is running, with the last known position; the check
     * also advances the position to the current time first.
     */
    fun cancelAnimation() {
        if (scroller.computeScrollOffset()) {
            handler.removeMessages(MSG_SCROLL)
            scroller.forceFinished(true)
        }
        onCancel(scroller.currX, scroller.currY)
    }

    /**
     * Scroller.abortAnimation moves the position to the final values, so onFinishScroll sees the
     * target.
     */
    fun abortAnimation() {
        if (scroller.computeScrollOffset()) {
            handler.removeMessages(MSG_SCROLL)
            scroller.abortAnimation()
        }
        onFinishScroll(scroller.currX, scroller.currY)
    }

    private fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            // computeScrollOffset marks the Scroller finished on the tick that passes the
            // duration, so onFinishScroll fires once and no further tick is scheduled.
            if (scroller.isFinished) {
                onFinishScroll(scroller.currX, scroller.currY)
            } else {
                onScroll(scroller.currX, scroller.currY)
                handler.removeMessages(MSG_SCROLL)
                handler.sendEmptyMessageDelayed(
                    MSG_SCROLL,
                    frameDelay
                )
            }
        }
    }

    /**
     * Pending ticks are removed first so a restart never leaves two tick chains; the first
     * onScroll comes one frame delay later. Example: dx=1080 over 250 ms at 10 ms frames gives
     * about 25 ticks.
     */
    fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int = DEFAULT_DURATION) {
        scroller.startScroll(startX, startY, dx, dy, duration)
        onStartScroll(startX, startY)
        handler.removeMessages(MSG_SCROLL)
        handler.sendEmptyMessageDelayed(MSG_SCROLL, frameDelay)
    }

    /**
     * Created with the main looper, so every callback runs on the UI thread whichever thread
     * starts the scroll.
     */
    private val handler: Handler =
        object : Handler(Looper.getMainLooper()) { // This handler should always be on the UI thread

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    MSG_SCROLL -> {
                        computeScroll()
                    }
                }
            }
        }

    companion object {
        /**
         * ValueAnimator's frame delay, read once; 10 ms (its default) where the runtime cannot
         * answer (Robolectric's Choreographer shadow fails to bind getFrameDelay on SDK 35).
         */
        private val frameDelay: Long by lazy { runCatching { ValueAnimator.getFrameDelay() }.getOrDefault(10L) }

        const val DEFAULT_DURATION = 250

        const val MSG_SCROLL = 0
    }
}
