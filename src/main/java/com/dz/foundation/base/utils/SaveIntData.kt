/*
 * Stores an Int under an int-typed key of the given name in the caller's DataStore edit.
 */
package com.dz.foundation.base.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

internal fun saveIntData(
    mutablePreferences: MutablePreferences,
    key: String,
    value: Int
) = mutablePreferences.set(intPreferencesKey(key), value)
