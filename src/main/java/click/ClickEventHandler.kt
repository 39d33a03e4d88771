package click

import android.os.SystemClock
import android.view.View

/**
 * Binds click actions to views; a click that follows the previous one within the interval is
 * dropped.
 */
class ClickEventHandler private constructor() {

    /**
     * @param interval the shortest time between two clicks in ms; -1 takes the default of 500 ms
     */
    fun bindClick(interval: Long, view: View, clickAction: (View?) -> Unit) {
        val minInterval = if (interval < 0) DEFAULT_INTERVAL else interval
        var lastClick = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClick >= minInterval) {
                lastClick = now
                clickAction(it)
            }
        }
    }

    companion object {
        private const val DEFAULT_INTERVAL = 500L

        fun create() = ClickEventHandler()
    }
}
