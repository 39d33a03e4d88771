/*
 * Wraps reflective access to Throwable's suppressed-exception methods, which are looked up once
 * when SuppressedMethods is first used, together with an overridable source of randomness.
 */
package throwable.compat

import java.lang.reflect.Method
import kotlin.random.Random

/**
 * 通过反射调用 Throwable.addSuppressed，方法不存在时不做处理
 */
open class ThrowableHelper {

    /**
     * If the lookup found no method, ?. skips invoke and nothing happens. Otherwise exception is
     * recorded as suppressed on cause.
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createRandom(): Random = Random.Default

    @Suppress("PrivateApi")
    object SuppressedMethods {

        @JvmField
        val addSuppressedMethod: Method? = Throwable::class.java
            .methods
            .firstOrNull {
                it.name == "addSuppressed" && it.parameterTypes.single() == Throwable::class.java
            }

        @JvmField
        val getSuppressedMethod: Method? = Throwable::class.java
            .methods
            .firstOrNull { it.name == "getSuppressed" }

    }

}
