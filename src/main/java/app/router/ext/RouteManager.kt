package app.router.ext

import android.content.Intent
import com.dz.foundation.router.IModuleRouter
import com.dz.foundation.router.RouteIntent
import route.RoutePath
import java.lang.reflect.Proxy

/**
 * The route table. Modules bind each route name to the screen, dialog or page that opens it, or to
 * a listener; start() on an intent passes the interceptors, then reaches its target.
 */
class RouteManager private constructor() {
    /** Opens a bound target; CommonModule hands it to RouteLauncher. */
    fun interface RouteCallback {
        fun onRoute(target: Class<*>, intent: RouteIntent)
    }

    private class Route(val intentClass: Class<out RouteIntent>, val target: Class<*>?, val listener: ((RouteIntent) -> Unit)?)

    private val routes = HashMap<String, Route>()
    private val interceptors = ArrayList<RouteInterceptorBase>()
    private var routeCallback: RouteCallback? = null

    /** An implementation of a route interface whose methods make intents for their @RoutePath. */
    @Suppress("UNCHECKED_CAST")
    fun <T : IModuleRouter> of(router: Class<T>): T {
        return Proxy.newProxyInstance(router.classLoader, arrayOf(router)) { proxy, method, args ->
            val path = method.getAnnotation(RoutePath::class.java)
            when {
                path != null -> (method.returnType.newInstance() as RouteIntent).apply { action = path.value }
                method.name == "toString" -> router.name
                method.name == "hashCode" -> System.identityHashCode(proxy)
                method.name == "equals" -> proxy === args?.get(0)
                else -> throw UnsupportedOperationException("${router.name}.${method.name} has no @RoutePath")
            }
        } as T
    }

    fun bind(action: String, intentClass: Class<out RouteIntent>, target: Class<*>) {
        routes[action] = Route(intentClass, target, null)
    }

    fun register(action: String, intentClass: Class<out RouteIntent>, listener: (RouteIntent) -> Unit) {
        routes[action] = Route(intentClass, null, listener)
    }

    fun addInterceptor(interceptor: RouteInterceptorBase) {
        interceptors.add(interceptor)
        interceptors.sortBy { it.priority }
    }

    fun setRouteCallback(callback: RouteCallback) {
        routeCallback = callback
    }

    /** A new intent of the class bound to this route name, for deep links and restored screens. */
    fun buildRoute(action: String?): RouteIntent {
        val intent = routes[action]?.intentClass?.newInstance() ?: RouteIntent()
        intent.action = action ?: ""
        return intent
    }

    fun create(action: String?): RouteIntent = buildRoute(action)

    fun route(intent: RouteIntent) {
        proceed(intent, 0)
    }

    private fun proceed(intent: RouteIntent, index: Int) {
        if (index < interceptors.size) {
            interceptors[index].intercept(intent, object : RouteInterceptorBase.Callback {
                override fun proceed(routeIntent: RouteIntent) = proceed(routeIntent, index + 1)
            })
            return
        }
        val route = routes[intent.action] ?: return
        route.listener?.invoke(intent)
        route.target?.let { routeCallback?.onRoute(it, intent) }
    }

    /** The intent that started a screen, from the id that its Android intent carries. */
    fun getRouteIntent(intent: Intent?): RouteIntent? =
        JsonCodec.getInstance().get(intent?.getStringExtra(ID))

    fun parse(intent: Intent?): RouteIntent? = getRouteIntent(intent)

    fun parseRouteIntent(intent: Intent?): RouteIntent = getRouteIntent(intent) ?: RouteIntent()

    companion object {
        const val ID = "com.dz.foundation.router.RouteIntent.id"

        private val instance = RouteManager()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun getInterceptors() = instance
    }
}
