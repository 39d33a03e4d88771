/*
 * Turns each Preferences snapshot from upstream into the Float stored under key and forwards it
 * downstream.
 */
package com.dz.foundation.base.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.floatPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

internal class KVDataStoreFloatCollector(
    private val downstream: FlowCollector<Float>,
    private val key: String,
    private val defaultValue: Float
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key, as in an empty snapshot, sends defaultValue instead.
        downstream.emit(value[floatPreferencesKey(key)] ?: defaultValue)
    }
}
