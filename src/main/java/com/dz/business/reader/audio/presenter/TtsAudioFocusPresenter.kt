/*
 * Requests focus when the controller reports state 3 and gives it up on 6 or 7. A lasting or
 * transient loss makes the focus listener pause playback.
 */
package com.dz.business.reader.audio.presenter

import android.content.Context
import android.media.AudioManager
import com.dz.business.reader.audio.TtsPlaybackController

/**
 * 有声听书 - 音频焦点: holds the audio focus while playing; another app taking it pauses reading.
 */
class TtsAudioFocusPresenter(player: TtsPlaybackController) : AudioPresenter(player) {
    /**
     * The same listener object goes to request and abandon, which the AudioManager matches by
     * listener.
     */
    private val listener = AudioManager.OnAudioFocusChangeListener { change ->
        if (change == AudioManager.AUDIOFOCUS_LOSS || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            player.pausePlayback(false)
        }
    }

    /**
     * The service is looked up from the controller's application on each use.
     */
    private val audioManager: AudioManager
        get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    override fun onStateChanged(currentState: Int) {
        when (currentState) {
            3 -> @Suppress("DEPRECATION") audioManager.requestAudioFocus(
                listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN
            )
            6, 7 -> abandonAudioFocus()
        }
    }

    fun abandonAudioFocus() {
        @Suppress("DEPRECATION")
        audioManager.abandonAudioFocus(listener)
    }
}
