package eventbus

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * One event: post() hands the value to every observer on the main thread. An observer stays until
 * its lifecycle owner is destroyed, or until EventBusManager unregisters its tag.
 */
class EventChannel<T> {
    private class Entry<T>(val tag: String?, val owner: LifecycleOwner?, val observer: Observer<T>)

    private val entries = ArrayList<Entry<T>>()
    private var last: T? = null
    private var posted = false

    init {
        EventBusManager.channels.add(this)
    }

    fun post(value: T?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(value)
        } else {
            Handler(Looper.getMainLooper()).post { dispatch(value) }
        }
    }

    /** The callers also post as setValue and postValue. */
    fun setValue(value: T?) = post(value)

    fun postValue(value: T?) = post(value)

    @Suppress("UNCHECKED_CAST")
    private fun dispatch(value: T?) {
        last = value
        posted = true
        for (entry in ArrayList(entries)) {
            if (entries.contains(entry)) entry.observer.onChanged(value as T)
        }
    }

    fun observe(owner: LifecycleOwner, tag: String?, observer: Observer<T>) {
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        val entry = Entry(tag, owner, observer)
        entries.add(entry)
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) entries.remove(entry)
            }
        })
    }

    fun observe(owner: LifecycleOwner, observer: Observer<T>) = observe(owner, null, observer)

    fun observe(tag: String, observer: Observer<T>) {
        entries.add(Entry(tag, null, observer))
    }

    fun observeForever(tag: String, observer: Observer<T>) = observe(tag, observer)

    /** As observe, and the last posted value, if any, arrives at once. */
    @Suppress("UNCHECKED_CAST")
    fun observeSticky(tag: String, observer: Observer<T>) {
        observe(tag, observer)
        if (posted) observer.onChanged(last as T)
    }

    internal fun removeTag(tag: String) {
        entries.removeAll { it.tag == tag }
    }

    internal fun removeOwner(owner: LifecycleOwner) {
        entries.removeAll { it.owner === owner }
    }
}
