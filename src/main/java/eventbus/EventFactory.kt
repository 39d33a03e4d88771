package eventbus

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

/**
 * Gives an implementation of an event interface whose every method (or property getter) returns
 * the same EventChannel to all callers.
 */
object EventFactory {
    private val events = HashMap<Class<*>, Any>()
    private val channels = HashMap<String, EventChannel<*>>()

    /** The modules call create also as of. */
    @JvmStatic
    fun <T> of(event: Class<T>): T = create(event)

    @JvmStatic
    @Synchronized
    fun <T> create(event: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return events.getOrPut(event) {
            Proxy.newProxyInstance(event.classLoader, arrayOf(event), InvocationHandler { proxy, method, args ->
                when {
                    method.isDefault -> InvocationHandler.invokeDefault(proxy, method, *(args ?: arrayOf()))
                    method.name == "toString" -> event.name
                    method.name == "hashCode" -> System.identityHashCode(proxy)
                    method.name == "equals" -> proxy === args?.get(0)
                    else -> synchronized(this) { channels.getOrPut(event.name + "." + method.name) { EventChannel<Any>() } }
                }
            })
        } as T
    }
}
