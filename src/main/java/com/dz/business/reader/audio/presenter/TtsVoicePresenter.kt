package com.dz.business.reader.audio.presenter

import com.dz.business.base.reader.data.VoiceInfo
import com.dz.business.reader.audio.TtsPlaybackController
import com.dz.business.reader.data.VoiceListConf
import reader.data.ReaderKV
import reader.settings.ReaderSettingsStore

/**
 * 有声听书 - 音色: the voice list of 1311 and the chosen voice (ReaderKV.ttsVoiceId, the speechId).
 */
class TtsVoicePresenter(player: TtsPlaybackController) : AudioPresenter(player) {

    fun applyConfig(conf: VoiceListConf) {
        player.ttsConfig.value = conf
        val list = conf.voiceInfoList.orEmpty()
        val chosen = list.firstOrNull { it.speechId == ReaderKV.ttsVoiceId } ?: list.firstOrNull()
        player.ttsConfig.selected = chosen
        // Reading starts at the first paragraph on screen.
        player.playerPresenter.applyPlayAction(2)
    }

    /** Tells the menus about the voice in use. */
    fun refresh() {
        getVoiceInfo()?.let { ReaderSettingsStore.instance().voiceInfo.post(it) }
    }

    fun getVoiceListConf(): VoiceListConf? = player.ttsConfig.value

    fun getVoiceInfo(): VoiceInfo? = player.ttsConfig.selected

    fun getCurrentVoice(): VoiceInfo? = getVoiceInfo()

    fun currentVoice(): VoiceInfo? = getVoiceInfo()
}
