/*
 * Presents a Preferences flow as an Int flow for one key, and reads nothing until it is collected.
 */
package com.dz.foundation.base.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class KVDataStoreIntFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
    private val defaultValue: Int
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Each collect subscribes upstream once, through a fresh collector that wraps the caller.
        upstream.collect(
            KVDataStoreIntCollector(collector, key, defaultValue)
        )
    }
}
