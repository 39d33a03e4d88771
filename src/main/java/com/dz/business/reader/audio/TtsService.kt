/*
 * Keeps a media session active while listening runs, so system media buttons reach the playback
 * controller, and listens for headset changes. The controller starts and stops this service.
 * onCreate activates the session and registers the headset receiver, and onDestroy releases and
 * unregisters both. Binding returns null, so it runs only as a started service.
 */
package com.dz.business.reader.audio

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.dz.business.reader.audio.receiver.HeadsetReceiver
import com.dz.foundation.base.utils.Logger

/**
 * @Description: 听书服务
 */
class TtsService : Service() {
    // 媒体button callback回调
    private lateinit var mediaSession: MediaSessionCompat
    private var mainHandler: Handler? = null
    private val headsetReceiver = HeadsetReceiver()

    override fun onBind(intent: Intent): IBinder? = null

    /**
     * 初始化mediaSession
     */
    private fun setupMediaSession() {
        // 初始化 mediaSession
        mediaSession = MediaSessionCompat(this, "DzTts")
        // Advertises play, stop, pause, play-pause, next and previous, so the system routes those
        // buttons to this session.
        val stateBuilder = PlaybackStateCompat.Builder()
            .setActions(
                PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            )
        mediaSession.setPlaybackState(stateBuilder.build())
        mainHandler = Handler(Looper.getMainLooper())

        // Callbacks run on the main looper through mainHandler and forward to the controller
        // singleton; pause passes false and keeps audio focus.
        mediaSession.setCallback(object : MediaSessionCompat.Callback() {
            override fun onPause() {
                super.onPause()
                logMediaButton("暂停")
                TtsPlaybackController.instance.pausePlayback(isAbandonFocus = false)
            }

            override fun onPlay() {
                super.onPlay()
                logMediaButton("播放")
                TtsPlaybackController.instance.onPlayRequested()
            }

            override fun onSkipToNext() {
                super.onSkipToNext()
                logMediaButton("下一章")
                TtsPlaybackController.instance.chapterPresenter.setSpeed()
            }

            override fun onSkipToPrevious() {
                super.onSkipToPrevious()
                logMediaButton("上一章")
                TtsPlaybackController.instance.chapterPresenter.switchPrevious()
            }
        }, mainHandler)
        // Media buttons reach the session only while it is active.
        if (!mediaSession.isActive) {
            mediaSession.isActive = true
        }
    }

    private fun logMediaButton(id: String) {
        Logger.debug("TTS_Service", "Media Button 事件：$id")
    }

    override fun onCreate() {
        super.onCreate()
        setupMediaSession()
        // 注册耳机监听广播
        HeadsetReceiver.register(this, headsetReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // mediaSession is lateinit and is set in onCreate, so releasing it here relies on onCreate
        // having run first.
        mediaSession.release()
        // 释放注册耳机监听广播
        HeadsetReceiver.unregister(this, headsetReceiver)
        logMediaButton("退出")
    }

}
