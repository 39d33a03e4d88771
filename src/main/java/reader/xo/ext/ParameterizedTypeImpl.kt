/*
 * Describes at runtime a List type whose one element type is any given class.
 */
package reader.xo.ext

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The type List<clazz>, for Gson.fromJsonArray.
 */
class ParameterizedTypeImpl(private val clazz: Class<*>) : ParameterizedType {
    override fun getRawType(): Type = List::class.java

    /**
     * List is top-level, so it has no owner type.
     */
    override fun getOwnerType(): Type? = null

    override fun getActualTypeArguments(): Array<Type> = arrayOf(clazz)
}
