/*
 * Reads the button id extra and calls the shared TtsPlaybackController: one value calls
 * switchPrevious, one calls setSpeed, one pauses and one resumes.
 */
package com.dz.business.reader.ui.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dz.business.reader.audio.TtsPlaybackController

/**
 * Handles the TTS notification's buttons ("notification_action_button", told apart by the
 * "intent_button_id_tag" extra that TtsNotification.buildPendingIntent puts in).
 */
class AudioNotifyClickReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val controller = TtsPlaybackController.instance()
        // A null intent or an id outside the four values, including the default 0, does nothing.
        when (intent?.getIntExtra("intent_button_id_tag", 0)) {
            20221026 -> controller.chapterPresenter.switchPrevious()
            20221027 -> controller.chapterPresenter.setSpeed()
            20221028 -> controller.pausePlayback(false)
            20221029 -> controller.resumePlayback()
        }
    }
}
