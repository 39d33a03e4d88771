/*
 * Delegates a property to one KVDataStore entry: each read calls KVDataStore.getValue with key and
 * defaultValue, and each write stores the value under key.
 */
package app.kvstore

import com.dz.foundation.base.utils.KVDataStore
import kotlin.reflect.KProperty

class KvProperty<T>(var key: String, var defaultValue: T) {
    // getter：从KVDataStore中获取值
    operator fun getValue(thisRef: Any, property: KProperty<*>): T {
        return KVDataStore.getValue(key, defaultValue)
    }

    // setter：将值存入KVDataStore
    operator fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        KVDataStore.setValue(key, value)
    }
}
