/*
 * Chainable setters for any ParamsProvider. Each one stores the value in its params under the key
 * and returns the receiver typed as T, so a chain of calls keeps the concrete type.
 */
@file:JvmName("BundleParamsKt")

package app.bundle

import java.io.Serializable

fun <T : ParamsProvider> T.putInt(key: String, value: Int): T {
    this.params[key] = value
    return this
}

fun <T : ParamsProvider> T.putLong(key: String, value: Long): T {
    this.params[key] = value
    return this
}

fun <T : ParamsProvider> T.putSerializable(key: String, value: Serializable): T {
    this.params[key] = value
    return this
}

fun <T : ParamsProvider> T.putString(key: String, value: String): T {
    this.params[key] = value
    return this
}

fun <T : ParamsProvider> T.putSerializableList(key: String, value: List<Serializable>): T {
    this.params[key] = value
    return this
}

fun <T : ParamsProvider> T.putMap(key: String, value: Map<String, Any?>): T {
    this.params[key] = value
    return this
}
