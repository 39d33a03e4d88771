package com.dz.business.reader.audio.presenter

import android.content.Context
import com.dz.business.reader.audio.TtsPlaybackController

/**
 * One part of listening (TTS): it sees the controller's state changes, is reset when a new session
 * starts and released when listening ends. Each presenter also keeps its own state code, set with
 * setState or state, whose meaning is the presenter's.
 */
abstract class AudioPresenter(val player: TtsPlaybackController) {

    val context: Context
        get() = player.getApplication()

    private var stateValue = 0

    var state: Int
        get() = stateValue
        @JvmName("assignState")
        set(value) = setState(value)

    open fun setState(state: Int) {
        stateValue = state
    }

    /** The controller's state changed (2 loading, 3 playing, 4 paused, 5 locked, 6 stopped, 7 exited, 8 error). */
    open fun onStateChanged(currentState: Int) {
    }

    open fun reset() {
        stateValue = 0
    }

    open fun onRelease() {
    }
}
