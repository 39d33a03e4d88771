/*
 * Fetches the TTS voice configuration from the network and keeps a load-state code that other
 * presenters set. loadTtsConfig sets load state 1 and sends a request with the chapter id and
 * saved voice id; on success it checks the response in order, reporting failures to the error
 * presenter as codes 11, 12 or 10, marks each voice's index and selection, and hands the
 * configuration to the voice presenter. A network error becomes error 1. Every setLoadState posts
 * the value to the ReaderSettingsStore status field, and any nonzero value also sets the
 * controller to state 2.
 */
package com.dz.business.reader.audio.presenter

import com.dz.business.base.network.HttpResponseModel
import com.dz.business.base.reader.data.VoiceInfo
import com.dz.business.reader.audio.TtsPlaybackController
import com.dz.business.reader.data.VoiceListConf
import com.dz.business.reader.network.ReaderNetwork
import com.dz.business.reader.network.VoiceListRequest
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.network.onEnd
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import reader.data.ReaderKV
import reader.settings.ReaderSettingsStore

/**
 * 有声听书 - 语音配置加载
 */
class TtsLoaderPresenter(player: TtsPlaybackController) : AudioPresenter(player) {
    companion object {
        private const val TAG = "TTS_LOADER"
    }

    /**
     * Kept so that reset can send the last request again; it is null before the first
     * loadTtsConfig.
     */
    private var configRequest: VoiceListRequest? = null

    private var loadStateValue = 0
    val loadState: Int
        get() = loadStateValue

    override fun onStateChanged(currentState: Int) {
        super.onStateChanged(currentState)
        if (currentState == 3) {
            // Controller state 3 clears the load state.
            setLoadState(0)
        }
    }

    override fun reset() {
        super.reset()
        // The field is cleared directly, so, unlike setLoadState, nothing is posted and the
        // controller state is unchanged.
        this.loadStateValue = 0
        configRequest?.start()
    }

    fun retryLoad() {
        this.setLoadState(0)
    }

    /**
     * 设置加载状态
     */
    fun setLoadState(loadState: Int) {
        Logger.debug(TAG, "加载任务：$loadState")
        this.loadStateValue = loadState
        ReaderSettingsStore.instance().status.post(loadState)
        // Only nonzero states move the controller to state 2, so retryLoad and resetting to 0
        // leave it alone.
        if (loadState != 0)
            player.setState(2)
    }

    fun hideLoading() {
        player.readerActivity?.resetStatus()
    }

    fun finishReader() {
        player.readerActivity?.showStatus()
    }

    /**
     * 加载语音配置
     */
    fun loadTtsConfig() {
        setLoadState(1)
        configRequest = ReaderNetwork.get().requestVoiceList()
        // A null chapter id is sent as an empty string.
        val chapterId = this.player.chapterPresenter.chapterId ?: ""
        configRequest!!.withVoiceParams(
            chapterId, ReaderKV.ttsVoiceId
        ).onStart {
            // finishReader shows the activity's status when the request starts, and onEnd clears
            // it with resetStatus.
            finishReader()
        }.onSuccess { result: HttpResponseModel<VoiceListConf> ->
            val conf = result.data
            if (conf == null) {
                player.errorPresenter.onError(11)
                return@onSuccess
            }

            if (conf.ttsSwitch != 1) {
                player.errorPresenter.onError(12)
                return@onSuccess
            }

            val list = conf.voiceInfoList
            if (list == null) {
                player.errorPresenter.onError(11)
                return@onSuccess
            }

            // Example: for three voices where only the second speechId matches the saved voice id,
            // indexes become 0, 1 and 2 and only the second is selected; items that are not
            // VoiceInfo are skipped.
            for ((index, voice) in list.withIndex()) {
                if (voice is VoiceInfo) {
                    voice.index = index
                    voice.selected = voice.speechId == ReaderKV.ttsVoiceId
                }
            }

            // These checks run after the marking, so a list can be marked and still be rejected
            // with code 12 (both TTS kinds are 0) or code 10 (ttsEnable is not 1).
            if (conf.otherTts == 0 && conf.ownTts == 0) {
                player.errorPresenter.onError(12)
                return@onSuccess
            }
            if (conf.ttsEnable != 1) {
                player.errorPresenter.onError(10)
                return@onSuccess
            }

            // The configuration is applied before the menu refresh, and retries are reset only
            // after a response passes every check.
            player.voicePresenter.applyConfig(conf)
            player.readerActivity?.refreshTtsMenu()
            player.retryPresenter.resetRetry()
            player.voicePresenter.refresh()
        }.onError {
            // Any request failure is reported as error 1, which shows a network toast and stops
            // playback.
            player.errorPresenter.onError(1)
        }.onEnd {
            hideLoading()
        }.send()
    }
}
