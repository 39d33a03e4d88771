package jsbridge

/**
 * The JS modules (exposed to the page as JavaScript interfaces) and the handlers of their calls,
 * that the web module registers and each WebBridge instantiates. (JsRegistry is another name of it.)
 */
class JsBridge private constructor() {
    private val interfaceClasses = HashSet<Class<*>>()
    private val handlerClasses = HashSet<Class<*>>()

    fun registerModule(clazz: Class<out JsInterface>) {
        interfaceClasses.add(clazz)
    }

    fun addHandler(clazz: Class<out JsHandler>) {
        handlerClasses.add(clazz)
    }

    fun getInterfaceClasses(): HashSet<Class<*>> = interfaceClasses

    fun getHandlerClasses(): HashSet<Class<*>> = handlerClasses

    companion object {
        private val instance = JsBridge()

        @JvmStatic
        fun getInstance() = instance
    }
}
