/*
 * Pushes a chapter load state to chapterLiveData observers synchronously on the calling thread.
 */
package com.dz.business.reader.vm

import com.dz.business.reader.load.LoadState

internal fun ReaderVM.postLoadResult(loadResult: LoadState) {
    // Notify observers.
    chapterLiveData.value = loadResult
}
