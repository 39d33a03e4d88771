/*
 * Stores a Long under a long-typed key of the given name in the caller's DataStore edit.
 */
package com.dz.foundation.base.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey

internal fun saveLongData(
    mutablePreferences: MutablePreferences,
    key: String,
    value: Long
) = mutablePreferences.set(longPreferencesKey(key), value)
