package reflect

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Gives the full generic type that a subclass names, e.g. MutableList<String>, for Gson.
 */
open class GenericTypeToken<T> {
    fun getType(): Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}
