/*
 * Turns TTS error codes into actions on the playback controller: onError stores the code, then,
 * depending on its value, shows a toast and stops playback, asks the player presenter to act, or
 * opens a retry dialog. setState sends a code given as this presenter's state into onError. The
 * stored code remains until resetError, reset or a change to state 3, and retryPlayback reads it
 * to choose between repeating a chapter switch and restarting reading. Error 6 puts the controller
 * into state 8, and resetError moves it from there to state 4.
 */
package com.dz.business.reader.audio.presenter

import com.dz.business.base.personal.PersonalMR
import com.dz.business.base.personal.intent.CommonConfirmIntent
import com.dz.business.reader.R
import com.dz.business.reader.audio.TtsPlaybackController
import com.dz.foundation.base.utils.Logger
import app.toast.ToastUtils

/**
 * 有声听书 - 错误状态管理
 */
class TtsErrorPresenter(player: TtsPlaybackController) : AudioPresenter(player) {

    companion object {
        private const val TAG = "TTS_ERROR"
    }

    /**
     * Kept so that reset can cancel a dialog that is still open.
     */
    private var confirmDialog: CommonConfirmIntent? = null
    /**
     * The last code handled; 0 means no error is recorded.
     */
    private var errorCode = 0

    /** An error code set as this presenter's state is handled as that error. */
    override fun setState(state: Int) {
        super.setState(state)
        onError(state)
    }

    override fun onStateChanged(currentState: Int) {
        super.onStateChanged(currentState)
        if (currentState == 3) {
            errorCode = 0
        }
    }

    override fun reset() {
        super.reset()
        resetError()
        // Cancelling runs the dialog's cancel handler, which calls resetError again.
        confirmDialog?.onCancel()
    }

    /**
     * 重置错误
     */
    fun resetError() {
        errorCode = 0
        // Only state 8, the state error 6 sets, is changed here; other controller states stay as
        // they are.
        if (player.state == 8)
            player.setState(4)
    }

    /**
     * 出现错误
     */
    fun onError(errorCode: Int) {
        this.errorCode = errorCode
        Logger.debug(TAG, "出现错误：$errorCode")
        when (this.errorCode) {
            1 -> {
                ToastUtils.showIfNotEmpty("网络异常，请稍后再试")
                player.stopPlayback(false)
            }

            // These codes only pass play action 1 to the player presenter, without stopping
            // playback.
            3, 4, 5 -> {
                player.playerPresenter.applyPlayAction(1)
            }

            6 -> {
                // Retries are disabled and the load state is cleared before the dialog opens;
                // state 8 then makes isPlayable false until resetError runs.
                player.retryPresenter.setEnabled(false)
                player.loaderPresenter.retryLoad()
                showErrorDialog()
                player.setState(8)
            }

            10 -> {
                ToastUtils.showIfNotEmpty("当前书籍暂不支持听书，敬请期待")
                player.stopPlayback(false)
            }

            13 -> player.stopPlayback()
            // Codes 7 and 8 are only recorded, so retryPlayback can repeat the switch that failed.
            7, 8 -> {}
            else -> {
                ToastUtils.showResource(R.string.reader_tts_error)
                player.stopPlayback(false)
            }
        }
    }

    private fun retryFromDialog() {
        retryPlayback()
    }

    /**
     * 重新开始播放
     */
    fun retryPlayback() {
        // Codes 7 and 8 go through setSpeed(3) and switchNext, which do nothing unless isPlayable
        // is true; any other code, 0 included, sends play action 3.
        when (errorCode) {
            7 -> {
                Logger.debug("TTS", "重新加载下一章")
                player.chapterPresenter.setSpeed(3)
            }

            8 -> {
                Logger.debug("TTS", "重新加载上一章")
                player.chapterPresenter.switchNext()
            }

            else -> {
                Logger.debug("TTS", "重新开始朗读")
                player.playerPresenter.applyPlayAction(3)
            }
        }
    }

    /**
     * 展示错误弹窗
     */
    fun showErrorDialog() {
        val intent = PersonalMR.get().commonConfirm()
        intent.title = "温馨提示"
        intent.content = "因网络不稳定，导致语音朗读中断，请点击重试开启"
        intent.positiveText = "重试"
        intent.outsideCancelable = false
        intent.ok = {
            retryFromDialog()
        }
        // Cancelling clears the error, which moves the controller out of state 8, and returns
        // false; a back press is routed to onCancel and returns true.
        intent.cancel = {
            resetError()
            false
        }
        intent.backPress = {
            intent.onCancel()
            true
        }
        confirmDialog = intent
        intent.start()
    }

}
