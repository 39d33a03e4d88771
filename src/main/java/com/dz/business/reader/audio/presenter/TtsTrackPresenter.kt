package com.dz.business.reader.audio.presenter

import com.dz.business.reader.audio.TtsPlaybackController

/**
 * 有声听书 - 埋点: reports listening errors as a tracked event with the code and message.
 */
class TtsTrackPresenter(player: TtsPlaybackController) : AudioPresenter(player) {
    fun trackEvent(code: String, msg: String?) {
        player.trackEvent("语音朗读出错:$code ${msg.orEmpty()}")
    }
}
