/*
 * Turns an EventContract interface into a working object through a JDK dynamic proxy. Every call
 * to an interface method builds a fresh instance of that method's return type and, when it is a
 * TrackEvent, sets its event name. The name comes from the method's Description annotation. It
 * falls back to the method name when the annotation is missing or its value is empty.
 */
package app.track.event

import android.text.TextUtils
import app.annotation.Description
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

class TrackEventManager {

    companion object {
        /**
         * 创建一个泛型为T的代理类，实现EventContract接口，代理类的具体行为由[EventInvocationHandler]处理
         */
        fun <T : EventContract> of(eventClass: Class<T>): T {
            val handler: InvocationHandler = EventInvocationHandler(eventClass)
            // The proxy is defined in TrackEvent's class loader, so eventClass must be visible
            // from that loader.
            val classLoader = TrackEvent::class.java.classLoader
            @Suppress("UNCHECKED_CAST")
            return Proxy.newProxyInstance(classLoader, arrayOf(eventClass), handler) as T
        }

        /**
         * [EventInvocationHandler]的实现用于处理代理的行为。
         * 方法源为[EventContract]的实现接口
         * 这里会读取接口方法的[Description]注解，并获取接口定义类型的实例化后返回
         */
        class EventInvocationHandler(private val eventClass: Class<out EventContract>) :
            InvocationHandler {
            companion object {
                private fun <T : Annotation> findAnnotation(annotationClass: Class<T>?, method: Method): T? {
                    var annotation: T? = null
                    try {
                        // A lookup failure is printed and treated as no annotation, which makes
                        // getEventName fall back to the method name.
                        annotation = method.getAnnotation(annotationClass)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return annotation
                }
            }

            fun getEventName(method: Method): String {
                method.isAccessible = true // 是否允许反射访问方法
                val description = findAnnotation(Description::class.java, method)
                if (description != null) {
                    val eventName = description.value
                    if (!TextUtils.isEmpty(eventName)) {
                        return eventName
                    }
                }
                return method.name
            }

            override fun invoke(proxy: Any, method: Method, args: Array<Any>?): Any {
                val name = getEventName(method)
                val returnType = method.returnType
                if (returnType != null) {
                    // Needs an accessible no-argument constructor on the return type; otherwise
                    // the reflection exception reaches the caller. A non-TrackEvent return type is
                    // returned unnamed.
                    val event = returnType.newInstance()
                    if (event is TrackEvent) {
                        event.withName(name)
                    }
                    return event
                }
                return TrackEvent().withName(name)
            }
        }
    }
}
