package com.dz.business.reader.audio.presenter

import com.dz.business.reader.audio.TtsPlaybackController
import com.dz.foundation.base.manager.task.TaskHandle
import com.dz.foundation.base.manager.task.TaskManager

/**
 * 有声听书 - 定时: the stop timer the listener sets in minutes; when it runs out, listening stops.
 * getCurrentIndex names the chosen timer for tracking.
 */
class TtsIndexPresenter(player: TtsPlaybackController) : AudioPresenter(player) {
    private var timerTask: TaskHandle? = null
    private var minutes = -1

    fun getCurrentIndex(): String = if (minutes > 0) "${minutes}分钟" else "不开启"

    fun startTimer(minutes: Int) {
        timerTask?.cancel()
        this.minutes = minutes
        player.timerPresenter.timerMinutes = minutes
        timerTask = TaskManager.delayTask(minutes * 60_000L) {
            resetDialogFlag(false)
            player.stopPlayback()
        }
    }

    /** Cancels the timer; showToast is kept for the caller's wording only. */
    fun resetDialogFlag(showToast: Boolean) {
        timerTask?.cancel()
        timerTask = null
        minutes = -1
        player.timerPresenter.timerMinutes = -1
    }

    override fun onStateChanged(currentState: Int) {
        if (currentState == 7) resetDialogFlag(false)
    }
}
