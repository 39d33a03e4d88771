/*
 * Gives callers blocking reads and fire-and-forget writes over one Preferences DataStore file kept
 * in the app's files directory. setValue puts the value in an in-memory map and persists it on
 * Dispatchers.IO through GlobalScope. getValue checks that map first and otherwise blocks on the
 * first emission of a typed flow. DzPreferenceDataStore picks the preference key type from the
 * runtime type of the default or value: Int, Long, Double, Float, String or Boolean.
 * AppModule.application must be ready before the store is first touched, because the file path is
 * built from it.
 */
package com.dz.foundation.base.utils

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.dz.foundation.base.module.AppModule
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Key-value store backed by Preferences DataStore, with an in-memory cache of written values.
 */
class KVDataStore {
    companion object {

        /**
         * Holds only non-null values passed to setValue; values read from disk are never put here,
         * so a key that was never written in this process always goes to DataStore.
         */
        private val cache = mutableMapOf<String, Any>()

        /**
         * Returns the cached value if present, otherwise reads the stored value synchronously.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T> getValue(key: String, defValue: T): T {
            // The cast to T is unchecked, so defValue must have the same type that was written for
            // this key.
            if (cache.containsKey(key)) {
                cache[key]?.let { return it as T }
            }
            var result = defValue
            // The runtime type of defValue chooses the key type; a null defValue or any other type
            // makes readFlow throw IllegalArgumentException.
            val data = DzPreferenceDataStore.readFlow(key, defValue)
            // Blocks the calling thread until DataStore emits its first snapshot, which includes
            // the disk read on first access; preload can start that read earlier.
            runBlocking {
                data.first()?.let { result = it }
            }
            return result ?: defValue
        }

        fun setValue(key: String, value: Any?) {
            // A null value is not cached, and saveData rejects it with IllegalArgumentException
            // inside the launched coroutine.
            value?.also { cache[key] = it }
            // The write runs later on the IO dispatcher, so this returns at once; the cache lets
            // getValue see the new value before the disk write finishes.
            GlobalScope.launch(
                Dispatchers.IO,
            ) { DzPreferenceDataStore.saveData(key, value) }
        }

        fun preload() {
            DzPreferenceDataStore.preload()
        }

        fun clear() {
            cache.clear()
            DzPreferenceDataStore.clearAll()
        }
    }

    object DzPreferenceDataStore {
        /**
         * A single DataStore for the whole process; produceFile runs only when the store is first
         * accessed.
         */
        private val dataStore = PreferenceDataStoreFactory.create(
            produceFile = {
                File(AppModule.application.filesDir, "dz.datastore.preferences_pb")
            },
        )

        @Suppress("UNCHECKED_CAST")
        fun <U> readFlow(key: String, def: U): Flow<U> {
            // For example, def 0 uses intPreferencesKey and def 0L uses longPreferencesKey, even
            // for the same key name.
            return when (def) {
                is Int -> readIntFlow(key, def)
                is Long -> readLongFlow(key, def)
                is Double -> readDoubleFlow(key, def)
                is Float -> readFloatFlow(key, def)
                is String -> readStringFlow(key, def)
                is Boolean -> readBooleanFlow(key, def)
                else -> throw IllegalArgumentException("This type can be saved into DataStore")
            } as Flow<U>
        }

        fun readIntFlow(key: String, value: Int): Flow<Int> {
            // An IOException while reading becomes empty preferences, so the flow emits the
            // default instead of failing; any other exception is rethrown.
            return dataStore.data
                .catch { if (it is IOException) emit(emptyPreferences()) else throw it }
                .map { it[intPreferencesKey(key)] ?: value }
        }

        fun readLongFlow(key: String, value: Long): Flow<Long> {
            return dataStore.data
                .catch { if (it is IOException) emit(emptyPreferences()) else throw it }
                .map { it[longPreferencesKey(key)] ?: value }
        }

        fun readFloatFlow(key: String, value: Float): Flow<Float> {
            return dataStore.data
                .catch { if (it is IOException) emit(emptyPreferences()) else throw it }
                .map { it[floatPreferencesKey(key)] ?: value }
        }

        fun readDoubleFlow(key: String, value: Double): Flow<Double> {
            return dataStore.data
                .catch { if (it is IOException) emit(emptyPreferences()) else throw it }
                .map { it[doublePreferencesKey(key)] ?: value }
        }

        fun readStringFlow(key: String, value: String): Flow<String> {
            return dataStore.data
                .catch { if (it is IOException) emit(emptyPreferences()) else throw it }
                .map { it[stringPreferencesKey(key)] ?: value }
        }

        fun readBooleanFlow(key: String, value: Boolean): Flow<Boolean> {
            return dataStore.data
                .catch { if (it is IOException) emit(emptyPreferences()) else throw it }
                .map { it[booleanPreferencesKey(key)] ?: value }
        }

        @Suppress("UNCHECKED_CAST")
        suspend fun <U> saveData(key: String, data: U) {
            // Each branch runs one DataStore edit, which applies the change as a single
            // read-modify-write transaction.
            when (data) {
                is Int -> saveIntData(key, data)
                is Long -> saveLongData(key, data)
                is Double -> saveDoubleData(key, data)
                is Float -> saveFloatData(key, data)
                is String -> saveStringData(key, data)
                is Boolean -> saveBooleanData(key, data)
                else -> throw IllegalArgumentException("This type can be saved into DataStore")
            }
        }

        suspend fun saveIntData(key: String, value: Int) {
            dataStore.edit {
                it[intPreferencesKey(key)] = value
            }
        }

        suspend fun saveLongData(key: String, value: Long) {
            dataStore.edit { it[longPreferencesKey(key)] = value }
        }

        suspend fun saveFloatData(key: String, value: Float) {
            dataStore.edit { it[floatPreferencesKey(key)] = value }
        }

        suspend fun saveDoubleData(key: String, value: Double) {
            dataStore.edit { it[doublePreferencesKey(key)] = value }
        }

        suspend fun saveStringData(key: String, value: String) {
            dataStore.edit { it[stringPreferencesKey(key)] = value }
        }

        suspend fun saveBooleanData(key: String, value: Boolean) {
            dataStore.edit { it[booleanPreferencesKey(key)] = value }
        }

        /**
         * Collecting the first snapshot makes DataStore load the file, so a later blocking
         * getValue does not wait on that read.
         */
        fun preload() {
            GlobalScope.launch(
                Dispatchers.IO,
            ) { dataStore.data.first() }
        }

        /**
         * Runs asynchronously; right after clear() a getValue for a removed key misses the emptied
         * cache and can still read the old value until this edit completes.
         */
        fun clearAll() {
            GlobalScope.launch(Dispatchers.IO) {
                dataStore.edit { it.clear() }
            }
        }
    }
}
