/*
 * Base for a started, never bound, text-to-speech service that drives one shared ExoPlayer. Each
 * intent's KEY_OP_TYPE extra picks an operation. onStartCommand dispatches it to the data and
 * start hooks a subclass must supply, or to pause, resume, stop, speed and volume, which act on
 * the player directly. Results go out as ACTION_TTS_CALLBACK broadcasts, keyed by KEY_CB_TYPE and
 * the CB_PARAMS_* extras.
 */
package tts.xo.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

import reader.xo.base.XoLogger

abstract class TtsService : Service() {

    companion object {

        /**
         * Intent extra naming the operation, one of the OP_* codes below. A missing extra reads as
         * -1, which onStartCommand ignores.
         */
        const val KEY_OP_TYPE = "op_type"

        const val OP_PARAMS_SECTION_INFO = "op_params_section_info"
        const val OP_PARAMS_THIRD_INFO = "op_params_third_info"
        const val OP_PARAMS_START_INDEX = "op_params_start_index"
        const val OP_PARAMS_SPEED = "op_params_speed"
        const val OP_PARAMS_VOLUME = "op_params_volume"
        const val OP_PARAMS_PLAT_INFO = "op_params_plat_info"

        const val OP_DATA = 0

        const val OP_START = 3

        const val OP_STOP = 4

        const val OP_PAUSE = 5

        const val OP_RESUME = 6

        const val OP_SPEED = 7

        const val OP_VOLUME = 8

        const val KEY_CB_TYPE = "cb_type"

        const val CB_PARAMS_INDEX = "cb_params_index"

        const val CB_PARAMS_COUNT = "cb_params_count"

        const val CB_PARAMS_SECTION = "cb_params_section"

        const val CB_PARAMS_CODE = "cb_params_code"

        const val CB_PARAMS_MSG = "cb_params_msg"

        const val CB_PARAMS_FID = "cb_params_fid"

        /**
         * 合成成功没有错误码
         */
        const val CB_SYNTHESIZE_SUCCESS = 0

        /**
         * 合成出错
         */
        const val CB_SYNTHESIZE_ERROR = 1

        /**
         * 播放出错
         */
        const val CB_PLAY_ERROR = 2

        /**
         * 播放进度改变
         */
        const val CB_PLAY_PROGRESS_CHANGE = 3

        /**
         * 播放完成
         */
        const val CB_PLAY_COMPLETE = 4

        /**
         * UI刷新
         */
        const val MSG_UPDATE_PROGRESS = 100001

        // 每隔150ms刷新一次
        const val UPDATE_PROGRESS_DELAY_TIME = 150L

        const val ACTION_TTS_CALLBACK = "xo.tts.action.callback"

    }

    /**
     * Releases the player. If nothing touched exoPlayer before, this first access builds it only
     * to release it.
     */
    override fun onDestroy() {
        XoLogger.d("$javaClass onDestroy")
        exoPlayer.release()
        super.onDestroy()
    }

    open fun setTtsResume() {
        exoPlayer.play()
    }

    open fun setTtsPause() {
        exoPlayer.pause()
    }

    open fun setTtsStop() {
        exoPlayer.stop()
    }

    abstract fun setTtsData(intent: Intent)

    abstract fun setTtsStart(startIndex: Int)

    /**
     * Speed and volume are private, so they always go straight to the player. Subclasses cannot
     * add side effects here as they do for pause, resume and stop.
     */
    private fun setTtsSpeed(speed: Float) {
        exoPlayer.setPlaybackSpeed(speed)
    }

    private fun setTtsVolume(volume: Float) {
        exoPlayer.setVolume(volume)
    }

    /**
     * START_NOT_STICKY means the system does not recreate the service with a null intent after
     * killing it. Missing speed or volume extras fall back to 1f, and a missing start index falls
     * back to 0.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)
        val opType = intent.getIntExtra(KEY_OP_TYPE, -1)
        XoLogger.d("$javaClass onStartCommand: $opType")
        when (opType) {
            OP_DATA -> setTtsData(intent)
            OP_START -> setTtsStart(intent.getIntExtra(OP_PARAMS_START_INDEX, 0))
            OP_PAUSE -> setTtsPause()
            OP_RESUME -> setTtsResume()
            OP_STOP -> setTtsStop()
            OP_SPEED -> setTtsSpeed(intent.getFloatExtra(OP_PARAMS_SPEED, 1f))
            OP_VOLUME -> setTtsVolume(intent.getFloatExtra(OP_PARAMS_VOLUME, 1f))
            else -> Unit
        }
        return START_NOT_STICKY
    }

    /**
     * Returning null means the service can only be driven through started intents.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Built lazily on first use, with media usage and music content type. Passing false to
     * setAudioAttributes leaves audio focus unhandled by the player. Repeat is off, so each media
     * item ends in STATE_ENDED instead of looping.
     */
    val exoPlayer : ExoPlayer by lazy {
        val audioAttr = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            .build()
        ExoPlayer.Builder(this@TtsService)
            .setSeekBackIncrementMs(15000L)
            .setSeekForwardIncrementMs(15000L)
            .setAudioAttributes(audioAttr, false).build().apply {
                repeatMode = Player.REPEAT_MODE_OFF
            }
    }
}
