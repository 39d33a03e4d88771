package com.dz.foundation.base.utils

object ClassUtils {
    /**
     * The first interface that obj's class, or one of its superclasses, implements and that extends
     * (or is) type; null when there is none.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> findInterface(obj: Any, type: Class<*>): Class<T>? {
        var cls: Class<*>? = obj.javaClass
        while (cls != null) {
            cls.interfaces.firstOrNull { type.isAssignableFrom(it) }?.let { return it as Class<T> }
            cls = cls.superclass
        }
        return null
    }
}
