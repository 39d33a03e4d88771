/*
 * Concrete TTS service that builds a BdServer from a parcelled section and ThirdInfo, then plays
 * the speech files the server hands to startPlay. OP_START resets both player and server and
 * enqueues from a paragraph. The server reports back through PlayCallback, and each notify* method
 * turns a result into an ACTION_TTS_CALLBACK broadcast carrying the server's file id. When a file
 * finishes, the player listener calls server.onPlayEnd(). Every server call is null-safe, so
 * commands sent before OP_DATA only affect the player.
 */
package tts.xo.service

import android.content.Intent

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

import java.io.File

import reader.xo.base.XoLogger

import tts.xo.base.SectionInfo
import tts.xo.base.ThirdInfo
import tts.xo.core.BdServer
import tts.xo.core.TtsPlayBean
import tts.xo.ext.getExceptionInfo

/**
 * 使用第三方库的TtsService
 */
class TtsThirdService: TtsService(), BdServer.PlayCallback {

    /**
     * Null until the first OP_DATA intent, and replaced by every later one.
     */
    private var server: BdServer? = null

    private val ttsDir: File by lazy {
        File(filesDir, "tts_cache")
    }

    override fun onCreate() {
        super.onCreate()
        XoLogger.d("TtsThirdService onCreate")
        exoPlayer.addListener(object : Player.Listener {

            // A player failure is broadcast as a play error, then both player and server are
            // stopped.
            override fun onPlayerError(error: PlaybackException) {
                // 4101: 播放失败错误码
                notifyPlayError(4101, error.getExceptionInfo())
            }

            // Only STATE_ENDED is handled. With repeat off, it is reached when the loaded file
            // plays to its end.
            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_ENDED -> {
                        server?.onPlayEnd()
                    }
                }
            }


        })
    }

    override fun onDestroy() {
        super.onDestroy()
        XoLogger.d("TtsThirdService onDestroy")
    }

    /**
     * Throws when either parcel is missing, and the exception propagates out of onStartCommand.
     * The player is not stopped here, so if a file is still playing, its STATE_ENDED reaches the
     * new server's onPlayEnd.
     */
    override fun setTtsData(intent: Intent) {
        val section = intent.getParcelableExtra<SectionInfo>(OP_PARAMS_SECTION_INFO)
            ?: throw RuntimeException("No SectionInfo Found")
        val info = intent.getParcelableExtra<ThirdInfo>(OP_PARAMS_THIRD_INFO)
            ?: throw RuntimeException("No ThirdInfo Found")
        server?.listener = null
        server = BdServer(section, ttsDir, info, this)
    }

    override fun setTtsPause() {
        super.setTtsPause()
        server?.pausePlay()
    }

    override fun setTtsResume() {
        super.setTtsResume()
        server?.resumePlay()
    }

    /**
     * Stops first, which resets the player and the current server before enqueueing. For example,
     * an intent without OP_PARAMS_START_INDEX enqueues from paragraph 0.
     */
    override fun setTtsStart(startIndex: Int) {
        setTtsStop()
        server?.enqueueFromParagraph(startIndex)
    }

    override fun setTtsStop() {
        super.setTtsStop()
        server?.reset()
    }

    /**
     * Used for player-side failures. The broadcast is skipped when no server exists, but the stop
     * still runs. The section extra is added only when the server reports a current section.
     */
    private fun notifyPlayError(code: Int, msg: String) {
        server?.let {
            sendBroadcast(Intent(ACTION_TTS_CALLBACK).apply {
                putExtra(KEY_CB_TYPE, CB_PLAY_ERROR)
                putExtra(CB_PARAMS_FID, it.getFileId())
                it.getCurrentSection()?.let { s -> putExtra(CB_PARAMS_SECTION, s) }
                putExtra(CB_PARAMS_CODE, code)
                putExtra(CB_PARAMS_MSG, msg)
            })
        }
        setTtsStop()
    }

    /**
     * Server-reported play error. It broadcasts the bean's code and message, then stops
     * everything.
     */
    override fun notifyPlayError(playBean: TtsPlayBean) {
        server?.let {
            sendBroadcast(Intent(ACTION_TTS_CALLBACK).apply {
                putExtra(KEY_CB_TYPE, CB_PLAY_ERROR)
                putExtra(CB_PARAMS_FID, it.getFileId())
                putExtra(CB_PARAMS_SECTION, playBean.section)
                putExtra(CB_PARAMS_CODE, playBean.code)
                putExtra(CB_PARAMS_MSG, playBean.msg)
            })
        }
        setTtsStop()
    }

    /**
     * Only reports the error. Unlike the play-error paths, playback is not stopped.
     */
    override fun notifySynthesizeError(playBean: TtsPlayBean) {
        server?.let {
            sendBroadcast(Intent(ACTION_TTS_CALLBACK).apply {
                putExtra(KEY_CB_TYPE, CB_SYNTHESIZE_ERROR)
                putExtra(CB_PARAMS_FID, it.getFileId())
                putExtra(CB_PARAMS_SECTION, playBean.section)
                putExtra(CB_PARAMS_CODE, playBean.code)
                putExtra(CB_PARAMS_MSG, playBean.msg)
            })
        }
    }

    override fun notifySynthesizeSuccess(playBean: TtsPlayBean) {
        server?.let {
            sendBroadcast(Intent(ACTION_TTS_CALLBACK).apply {
                putExtra(KEY_CB_TYPE, CB_SYNTHESIZE_SUCCESS)
                putExtra(CB_PARAMS_FID, it.getFileId())
                putExtra(CB_PARAMS_SECTION, playBean.section)
            })
        }
    }

    /**
     * Carries the section, its paragraphIndex as CB_PARAMS_INDEX and the server's section count. A
     * receiver can show a position such as index 3 of 10.
     */
    override fun notifyPlayProgressChange(playBean: TtsPlayBean) {
        server?.let {
            sendBroadcast(Intent(ACTION_TTS_CALLBACK).apply {
                putExtra(KEY_CB_TYPE, CB_PLAY_PROGRESS_CHANGE)
                putExtra(CB_PARAMS_FID, it.getFileId())
                putExtra(CB_PARAMS_SECTION, playBean.section)
                putExtra(CB_PARAMS_INDEX, playBean.section.paragraphIndex)
                putExtra(CB_PARAMS_COUNT, it.getSectionCount())
            })
        }
    }


    /**
     * Sends only the type and file id. No section is attached.
     */
    override fun notifyPlayComplete(playBean: TtsPlayBean) {
        server?.let {
            sendBroadcast(Intent(ACTION_TTS_CALLBACK).apply {
                putExtra(KEY_CB_TYPE, CB_PLAY_COMPLETE)
                putExtra(CB_PARAMS_FID, it.getFileId())
            })
        }
    }

    /**
     * Replaces whatever item the player held with this file and tags it with the bean. It then
     * seeks to 0 before prepare and play.
     */
    override fun startPlay(playBean: TtsPlayBean, speechFile: File) {
        val mi = MediaItem.Builder().setTag(playBean).setUri(speechFile.absolutePath).build()
        exoPlayer.setMediaItem(mi)
        exoPlayer.seekTo(0L)
        exoPlayer.prepare()
        exoPlayer.play()
    }
}
