/*
 * Turns each Preferences snapshot from upstream into the Int stored under key and forwards it
 * downstream.
 */
package com.dz.foundation.base.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

internal class KVDataStoreIntCollector(
    private val downstream: FlowCollector<Int>,
    private val key: String,
    private val defaultValue: Int
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key, as in an empty snapshot, sends defaultValue instead.
        downstream.emit(value[intPreferencesKey(key)] ?: defaultValue)
    }
}
