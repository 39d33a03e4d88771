package app.kvstore

import com.dz.foundation.base.utils.KVDataStore

/**
 * KV 数据命名空间接口
 * 为 KV 键提供统一的命名空间前缀
 */
interface KvNamespace {

    /**
     * 获取命名空间标识符
     */
    val namespace: String

    // 以 "命名空间.键" 作为实际存储键创建属性委托
    fun <T : Any> create(key: String, default: T): KvProperty<T> {
        // Namespace "user" with key "token" gives the stored key "user.token".
        val cacheKey = namespace + "." + key
        return KvProperty(cacheKey, default)
    }

    /** The namespaces declare their keys through createDelegate too. */
    fun <T : Any> createDelegate(key: String, default: T): KvProperty<T> = create(key, default)

    companion object {
        fun clearAll() {
            KVDataStore.clear()
        }
    }


}
