/*
 * Stores a Float under a float-typed key of the given name in the caller's DataStore edit.
 */
package com.dz.foundation.base.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.floatPreferencesKey

internal fun saveFloatData(
    mutablePreferences: MutablePreferences,
    key: String,
    value: Float
)= mutablePreferences.set(floatPreferencesKey(key), value)
