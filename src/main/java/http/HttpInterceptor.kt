package http

import com.dz.foundation.network.DataRequest

/**
 * Sees each parsed reply before its request's callbacks; returning true stops the reply there.
 */
interface HttpInterceptor {
    fun intercept(request: DataRequest<*>, value: Any?, callback: InterceptorCallback?): Boolean

    interface InterceptorCallback
}
