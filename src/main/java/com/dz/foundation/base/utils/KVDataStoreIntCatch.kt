package com.dz.foundation.base.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

// I/O errors yield empty preferences; any other error is rethrown.
internal suspend fun FlowCollector<Preferences>.emitEmptyOnIntReadError(throwable: Throwable) {
    if (throwable is IOException) {
        throwable.printStackTrace()
        // Empty preferences make every key lookup miss, so typed readers fall back to their
        // default.
        emit(emptyPreferences())
    } else {
        throw throwable
    }
}
