package com.dz.business.reader.audio.presenter

import com.dz.business.reader.audio.TtsPlaybackController

/**
 * 有声听书 - 重试: after a playback error the chapter being read is started once more, unless
 * retrying was turned off (the error dialog is showing); a successful config load re-arms it.
 */
class TtsRetryPresenter(player: TtsPlaybackController) : AudioPresenter(player) {
    private var enabled = true
    private var retried = false
    var chapterName: String? = null
        private set
    var chapterId: String? = null
        private set

    fun setChapterInfo(name: String?, chapterId: String?) {
        if (chapterId != this.chapterId) retried = false
        this.chapterName = name
        this.chapterId = chapterId
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun resetRetry() {
        enabled = true
        retried = false
    }

    override fun onStateChanged(currentState: Int) {
        if (currentState == 8 && enabled && !retried) {
            retried = true
            player.playerPresenter.applyPlayAction(1)
        }
    }
}
