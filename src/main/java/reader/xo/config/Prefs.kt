/*
 * Extension functions turn a SharedPreferences into Kotlin property delegates for Int, Float,
 * Boolean, Long and String values. Each delegate reads the stored value, or the given default when
 * the key is absent. Each write goes through apply(), which updates the in-memory values at once
 * and saves to disk in the background. When no key is passed, the name of the delegated property
 * is used as the key, so renaming that property changes where the value is stored.
 */
package reader.xo.config

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun SharedPreferences.int_(key: String? = null, defValue: Int = 0): ReadWriteProperty<Any, Int> {
    return delegate(this, key, defValue, SharedPreferences::getInt, SharedPreferences.Editor::putInt)
}

fun SharedPreferences.float_(key: String? = null, defValue: Float = 0f): ReadWriteProperty<Any, Float> {
    return delegate(this, key, defValue, SharedPreferences::getFloat, SharedPreferences.Editor::putFloat)
}

fun SharedPreferences.boolean_(key: String? = null, defValue: Boolean = false): ReadWriteProperty<Any, Boolean> {
    return delegate(this, key, defValue, SharedPreferences::getBoolean, SharedPreferences.Editor::putBoolean)
}

fun SharedPreferences.long_(key: String? = null, defValue: Long = 0L): ReadWriteProperty<Any, Long> {
    return delegate(this, key, defValue, SharedPreferences::getLong, SharedPreferences.Editor::putLong)
}

fun SharedPreferences.string(key: String? = null, defValue: String = ""): ReadWriteProperty<Any, String> {
    return object : ReadWriteProperty<Any, String> {
        override fun getValue(thisRef: Any, property: KProperty<*>): String {
            // getString returns a platform type, so the elvis keeps the property non-null by
            // falling back to defValue.
            return getString(key ?: property.name, defValue) ?: defValue
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
            edit().putString(key ?: property.name, value).apply()
        }
    }
}

/**
 * Shared builder for the Int, Float, Boolean and Long delegates; getter and setter are the
 * matching reader and Editor writer, for example getInt and putInt for int_.
 */
private inline fun <T> delegate(
        preferences: SharedPreferences,
        key: String? = null,
        defValue: T,
        crossinline getter: SharedPreferences.(String, T) -> T,
        crossinline setter: SharedPreferences.Editor.(String, T) -> SharedPreferences.Editor
): ReadWriteProperty<Any, T> {
    return object : ReadWriteProperty<Any, T> {
        override fun getValue(thisRef: Any, property: KProperty<*>): T {
            return preferences.getter(key ?: property.name, defValue)
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            preferences.edit().setter(key ?: property.name, value).apply()
        }
    }
}
