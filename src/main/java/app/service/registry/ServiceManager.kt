/*
 * Registry of API classes to implementation classes. getService and its alias of build a new
 * instance on every call, or return null when the class is unregistered or construction throws.
 * instance and Companion refer to this same object.
 */
package app.service.registry

object ServiceManager {
    var services = mutableMapOf<Class<*>, Class<*>>()

    fun <T : Any> getService(api: Class<out T>): T? {
        return services[api]?.let {
            try {
                it.newInstance() as T
            } catch (e: Exception) {
                null
            }
        }
    }

    /** Java callers reach the registry as ServiceManager.instance. */
    @JvmField
    val instance: ServiceManager = this

    fun <T : Any> of(api: Class<out T>): T? = getService(api)

    /** and as ServiceManager.Companion. */
    @JvmField
    val Companion: ServiceManager = this

    fun registerService(api: Class<*>, impl: Class<*>) {
        services[api] = impl
    }
}
