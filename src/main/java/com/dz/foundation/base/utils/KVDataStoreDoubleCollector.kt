/*
 * Turns each Preferences snapshot from upstream into the Double stored under key and forwards it
 * downstream.
 */
package com.dz.foundation.base.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.doublePreferencesKey
import kotlinx.coroutines.flow.FlowCollector

internal class KVDataStoreDoubleCollector(
    private val downstream: FlowCollector<Double>,
    private val key: String,
    private val defaultValue: Double
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key, as in an empty snapshot, sends defaultValue instead.
        downstream.emit(value[doublePreferencesKey(key)] ?: defaultValue)
    }
}
