/*
 * Listens for the headset-plug and audio-becoming-noisy broadcasts and pauses TTS playback through
 * the shared controller when audio is about to switch to the speaker. Only the becoming-noisy
 * action leads to a pause. Callers should pass the same receiver instance to unregister that they
 * passed to register.
 */
package com.dz.business.reader.audio.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import com.dz.business.reader.audio.TtsPlaybackController
import com.dz.foundation.base.utils.Logger
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

/**
 * 有线耳机相关广播接收者
 */
class HeadsetReceiver : BroadcastReceiver() {
    companion object {

        fun register(context: Context, receiver: HeadsetReceiver) {
            try {
                val intentFilter = IntentFilter()
                intentFilter.addAction(Intent.ACTION_HEADSET_PLUG)
                intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
                // Both actions go on one filter, so a single registration covers them both.
                context.registerReceiver(receiver, intentFilter)
            } catch (e: Exception) {
                // A failed registration is only logged here, and the receiver then never fires.
                e.printStackTrace()
            }
        }

        fun unregister(context: Context, receiver: HeadsetReceiver) {
            try {
                // Unregistering an instance that is not registered throws, and the exception is
                // swallowed here.
                context.unregisterReceiver(receiver)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        // A null intent or an intent with no action is ignored.
        val action = intent?.action ?: return
        // 拔出耳机，暂停播放
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == action) {
            Logger.info("TTS_Headset", "耳机被拔下")
            TtsPlaybackController.instance.pausePlayback(false)
        }
    }
}
