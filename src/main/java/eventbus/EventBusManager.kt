package eventbus

import androidx.lifecycle.LifecycleOwner

/**
 * Drops the observers of a screen or component that goes away, from every EventChannel.
 */
object EventBusManager {
    internal val channels = ArrayList<EventChannel<*>>()

    fun unregisterByTag(tag: String) {
        channels.forEach { it.removeTag(tag) }
    }

    fun unregister(owner: LifecycleOwner) {
        channels.forEach { it.removeOwner(owner) }
    }
}
