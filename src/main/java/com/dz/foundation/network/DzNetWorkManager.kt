/*
 * Turns annotated interface methods into DataRequest objects through a dynamic proxy, and keeps
 * process-wide state: a set of registered requests and an ordered list of interceptors. createApi
 * returns a proxy whose calls all go to invokeApi. invokeApi creates an instance of the method's
 * return type and fills in url, method code, tag and responseType. intercept runs the interceptors
 * in the order they were added. Both collections are plain, unsynchronized Java collections.
 */
package com.dz.foundation.network

import android.text.TextUtils
import annotations.Get
import annotations.Path
import annotations.Post
import annotations.Put
import com.dz.foundation.base.utils.Logger
import http.HttpInterceptor
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy

object DzNetWorkManager {
    /**
     * A LinkedHashSet keeps insertion order and ignores a request already present by equals, so
     * adding the same request twice leaves one entry.
     */
    private val requests  = LinkedHashSet<DataRequest<*>>()

    private val interceptors = ArrayList<HttpInterceptor>()

    /**
     * Declares no members of its own; it only supplies an InterceptorCallback object to pass to
     * each interceptor.
     */
    class PassThroughCallback : HttpInterceptor.InterceptorCallback

    fun addInterceptor(interceptor: HttpInterceptor){
        if (interceptors.contains(interceptor)) return;
        interceptors.add(interceptor)
    }

    fun hasInterceptors(): Boolean = interceptors.size > 0
    fun intercept(request: DataRequest<*>,value: Any?): Boolean{
        if (!hasInterceptors()) {
            return false
        }
        val callback = PassThroughCallback()
        for (i in 0 until interceptors.size){
            val interceptor = interceptors[i]
            // The first true return ends the pass: with interceptors A, B and C where B returns
            // true, C is never called and intercept returns true.
            val shouldAbort = interceptor.intercept(request, value, callback)
            if (shouldAbort) {
                return true
            }
        }
        return false
    }

    fun addRequest(request: DataRequest<*>){
        requests.add(request)
        Logger.debug("DzNetWorkManager","addRequest:$request"+"  size=${requests.size}")
    }

    fun removeRequest(request: DataRequest<*>){
        requests.remove(request)
        Logger.debug("DzNetWorkManager","removeRequest:$request"+"  size=${requests.size}")
    }

    fun cancelRequests(tag: String){
        val cancelList = ArrayList<DataRequest<*>>()
        for (request in requests) {
            if (TextUtils.equals(request.charset,tag)){
                cancelList.add(request)
            }
        }

        for (request in cancelList) {
            request.start()
        }
    }

    /**
     * An exception while reading the annotation is printed and mapped to null, so callers treat it
     * the same as a missing annotation; the three functions below follow the same pattern.
     */
    fun getPathAnnotation(method: Method): Path? {
        return try {
            method.getAnnotation(Path::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    fun getGetAnnotation(method: Method): Get? {
        return try {
            method.getAnnotation(Get::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getPostAnnotation(method: Method): Post? {
        return try {
            method.getAnnotation(Post::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getPutAnnotation(method: Method): Put? {
        return try {
            method.getAnnotation(Put::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * api must be an interface visible to this object's class loader, otherwise
     * Proxy.newProxyInstance throws IllegalArgumentException.
     */
    fun <T : NetworkApi> createApi(api: Class<T>): T {
        val handler = InvocationHandler { proxy, method, args ->
            invokeApi(proxy, method!!, args)
        }

        val delegate = Proxy.newProxyInstance(
            DzNetWorkManager::class.java.getClassLoader(),
            arrayOf<Class<*>>(api),
            handler
        )
        @Suppress("UNCHECKED_CAST")
        return delegate as T
    }

    /**
     * Later annotations win. A Get value replaces the Path value as the url. Post and Put do not
     * change the url; they set tag and method. If Put and Post are both present, Put's method code
     * is kept.
     */
    fun invokeApi(proxy: Any?, method: Method, args: Array<Any?>?): DataRequest<*> {
        val pathAnnotation = getPathAnnotation(method)
        var path =  pathAnnotation?.value ?: ""
        val returnType: Class<*> = method.returnType
        // newInstance needs an accessible no-argument constructor, and the cast fails with
        // ClassCastException unless the return type is a DataRequest.
        val request =
            returnType.newInstance() as DataRequest<*>
        val getAnnotation = getGetAnnotation(method)
        if (getAnnotation != null) {
            request.method = 2
            path = getAnnotation.value
        }
        request.url = path;
        val postAnnotation = getPostAnnotation(method)
        if (postAnnotation != null) {
            request.method = 0
            request.tag = postAnnotation.value
        }
        val putAnnotation = getPutAnnotation(method)
        if (putAnnotation != null) {
            request.method = 1
            request.tag = putAnnotation.value
        }
        // Only a return type written with type arguments is a ParameterizedType:
        // DataRequest<UserInfo> sets responseType to UserInfo, while a non-generic subclass leaves
        // responseType untouched.
        val type = method.genericReturnType
        if (type is ParameterizedType) {
            if (type.actualTypeArguments.isNotEmpty()) {
                request.responseType = type.actualTypeArguments[0]
            }
        }
        return request
    }
}
