/*
 * Parses JSON into typed lists with a shared, lazily made Gson.
 */
package reader.xo.ext

import com.google.gson.Gson

val GSON by lazy { Gson() }

inline fun <reified T> Gson.fromJsonArray(json: String?): Result<List<T>?> {
    return runCatching {
        // Parse errors are caught in the Result, and a non-list result becomes null.
        val result: Any? = fromJson(json, ParameterizedTypeImpl(T::class.java))
        result as? List<T>
    }
}
