package com.dz.foundation.base.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * 存放String数据
 */
internal fun saveStringData(
    mutablePreferences: MutablePreferences,
    key: String,
    value: String
) = mutablePreferences.set(stringPreferencesKey(key), value)
