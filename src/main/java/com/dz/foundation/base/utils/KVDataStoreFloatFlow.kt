/*
 * Presents a Preferences flow as a Float flow for one key, and reads nothing until it is
 * collected.
 */
package com.dz.foundation.base.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class KVDataStoreFloatFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
    private val defaultValue: Float
) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        // Each collect subscribes upstream once, through a fresh collector that wraps the caller.
        upstream.collect(
            KVDataStoreFloatCollector(collector, key, defaultValue)
        )
    }
}
