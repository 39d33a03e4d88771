package jsbridge

/**
 * The JS modules (exposed to the page as JavaScript interfaces) and the handlers of their calls,
 * that the web module registers and each WebBridge instantiates.
 */
class JsRegistry private constructor() {
    private val interfaceClasses = HashSet<Class<*>>()
    private val handlerClasses = HashSet<Class<*>>()

    fun getInterfaceClasses(): HashSet<Class<*>> = interfaceClasses

    fun getHandlerClasses(): HashSet<Class<*>> = handlerClasses

    companion object {
        private val instance = JsRegistry()

        @JvmStatic
        fun getInstance() = instance
    }
}
