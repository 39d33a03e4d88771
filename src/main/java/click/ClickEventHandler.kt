package click

import android.os.SystemClock
import android.view.View
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Binds click actions to views; a click that follows the previous one within the interval is
 * dropped.
 */
class ClickEventHandler private constructor() {
    private var ignoreFilter: (() -> Boolean)? = null

    /** When the provider answers true, clicks pass without the interval check. */
    fun setIgnoreFilterProvider(provider: () -> Boolean) {
        ignoreFilter = provider
    }

    /**
     * @param interval the shortest time between two clicks in ms; -1 takes the default of 500 ms
     */
    private var interceptor: ((View) -> Boolean)? = null

    /** While the interceptor answers true for a view, its clicks are dropped (the reader's listening menu while audio loads). */
    fun setClickInterceptor(block: (View) -> Boolean) {
        interceptor = block
    }

    fun setInterceptor(block: () -> Boolean) {
        interceptor = { block() }
    }

    fun bindClick(interval: Long, view: View, clickAction: (View?) -> Unit) {
        val minInterval = if (interval < 0) DEFAULT_INTERVAL else interval
        var lastClick = -minInterval
        view.setOnClickListener {
            if (interceptor?.invoke(it) == true) return@setOnClickListener
            val now = SystemClock.elapsedRealtime()
            if (ignoreFilter?.invoke() == true || now - lastClick >= minInterval) {
                lastClick = now
                clickAction(it)
                clickListeners.forEach { listener -> listener.onClick(it) }
            }
        }
    }

    companion object {
        private const val DEFAULT_INTERVAL = 500L

        /** Told of every click that passes, after its action (the automatic click tracking). */
        private val clickListeners = CopyOnWriteArrayList<View.OnClickListener>()

        fun addClickListener(listener: View.OnClickListener) {
            clickListeners.add(listener)
        }

        fun create() = ClickEventHandler()
    }
}
