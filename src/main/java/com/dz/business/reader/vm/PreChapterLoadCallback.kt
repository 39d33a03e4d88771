/*
 * Wraps the view model's loadCallback and forwards every call to it unchanged, except that a
 * delivered result may first have its reading position moved to the chapter's end.
 */
package com.dz.business.reader.vm

import com.dz.business.reader.audio.TtsPlaybackController
import com.dz.business.reader.load.LoadState
import com.dz.business.reader.load.ReaderLoadCallback

class PreChapterLoadCallback(
    private val vm: ReaderVM,
    private val needResetPos: Boolean,
    private val fromFirstLoad: Boolean
) : ReaderLoadCallback {
    override fun setListener(loadResult: LoadState) {
        loadResult.loadData?.xoFile?.let { xoFile ->
            // 阅读进度跳转到章节末尾
            if (needResetPos && fromFirstLoad && !TtsPlaybackController.instance
                    .isNotStopped()
            ) {
                // Int.MAX_VALUE lies past any real offset, so the position lands at the end; this
                // happens only on a first load that asks for a reset while TTS playback is
                // stopped.
                xoFile.pos = Int.MAX_VALUE
            }
        }
        // Delegation comes after the change so the shared callback sees the adjusted position.
        vm.loadCallback.setListener(loadResult)
    }

    override fun loadData() {
        vm.loadCallback.loadData()
    }

    override fun cancelLoad() {
        vm.loadCallback.cancelLoad()
    }
}
