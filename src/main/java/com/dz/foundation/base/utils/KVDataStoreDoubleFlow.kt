/*
 * Presents a Preferences flow as a Double flow for one key, and reads nothing until it is
 * collected.
 */
package com.dz.foundation.base.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class KVDataStoreDoubleFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
    private val defaultValue: Double
) : Flow<Double> {
    override suspend fun collect(collector: FlowCollector<Double>) {
        // Each collect subscribes upstream once, through a fresh collector that wraps the caller.
        upstream.collect(
            KVDataStoreDoubleCollector(collector, key, defaultValue)
        )
    }
}
