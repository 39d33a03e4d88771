/*
 * Turns each Preferences snapshot from upstream into the Boolean stored under key and forwards it
 * downstream.
 */
package com.dz.foundation.base.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

internal class KVDataStoreBooleanCollector(
    private val downstream: FlowCollector<Boolean>,
    private val key: String,
    private val defaultValue: Boolean
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key, as in an empty snapshot, sends defaultValue instead.
        downstream.emit(value[booleanPreferencesKey(key)] ?: defaultValue)
    }
}
