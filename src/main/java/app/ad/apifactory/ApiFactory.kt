/*
 * Maps API classes to implementation classes; each lookup builds a new instance through the
 * no-argument constructor, or returns null when unregistered or construction throws.
 */
package app.ad.apifactory

object ApiFactory {
    var apiImpls = mutableMapOf<Class<*>, Class<*>>()

    fun <T : Any> getApiImpl(apiClass: Class<out T>): T? {
        return apiImpls[apiClass]?.let {
            try {
                it.newInstance() as T
            } catch (e: Exception) {
                null
            }
        }
    }

    fun registerApiImpl(apiClass: Class<*>, apiClassImpl: Class<*>) {
        apiImpls[apiClass] = apiClassImpl
    }
}
