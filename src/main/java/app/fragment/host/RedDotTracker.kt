/*
 * Declares an event-bus module whose one channel carries HideRedDotEvent; in the companion,
 * factory returns the companion itself and get() simply calls create().
 */
package app.fragment.host

import com.dz.business.base.store.intent.HideRedDotEvent
import eventbus.ModuleEvent
import eventbus.EventFactory
import eventbus.EventChannel

interface RedDotTracker : ModuleEvent {

    fun hideRedDotEvent(): EventChannel<HideRedDotEvent>

    companion object {
        // Returns the implementation that EventFactory provides for this interface.
        fun create(): RedDotTracker {
            return EventFactory.of(RedDotTracker::class.java)
        }

        val factory get() = this

        fun get() = create()
    }
}
