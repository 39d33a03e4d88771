package app.router.ext

import com.dz.foundation.router.RouteIntent

/**
 * Sees every route before it opens; it passes the intent on with callback.proceed, or drops it.
 */
interface RouteInterceptorBase {
    /** Interceptors run from the lowest priority value up. */
    val priority: Int

    fun intercept(routeIntent: RouteIntent, interceptCallback: Callback)

    interface Callback {
        fun proceed(routeIntent: RouteIntent)
    }
}
