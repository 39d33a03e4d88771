package com.dz.business.reader.audio.presenter

import com.dz.business.reader.audio.TtsPlaybackController
import reader.data.ReaderKV
import reader.settings.ReaderSettingsStore
import tts.xo.base.TtsManager

/**
 * 有声听书 - 语速: the speech rate (0.5 to 3.0, in steps of 0.25), kept in ReaderKV.ttsSpeed, and
 * the minutes of the running stop timer.
 */
class TtsTimerPresenter(player: TtsPlaybackController) : AudioPresenter(player) {
    companion object {
        const val MIN_SPEED = 0.5f
        const val MAX_SPEED = 3.0f
        private const val STEP = 0.25f
    }

    /** Minutes of the stop timer, -1 when none runs. */
    var timerMinutes: Int = -1

    fun getSpeed(): Float = ReaderKV.ttsSpeed

    fun currentSpeed(): Float = getSpeed()

    fun getTime(): Int = timerMinutes

    fun speedUp() = applySpeed(getSpeed() + STEP)

    fun slowDown() = applySpeed(getSpeed() - STEP)

    private fun applySpeed(speed: Float) {
        val value = speed.coerceIn(MIN_SPEED, MAX_SPEED)
        ReaderKV.ttsSpeed = value
        ReaderSettingsStore.instance().speechRate.post(value)
        TtsManager.setSpeed(context, value)
    }
}
