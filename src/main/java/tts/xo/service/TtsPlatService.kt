/*
 * Plays one audio stream for a chapter with ExoPlayer and reports which mark (Mrc) is currently
 * being spoken. setTtsData reads SectionInfo and PlatInfo from the intent, builds an MrcLocator
 * and prepares a progressive HTTP source. setTtsStart seeks to a mark and starts a polling loop on
 * a main-thread handler. Each poll maps the player position to an Mrc and broadcasts progress only
 * when the mark index changes; completion and player errors are broadcast too. mMrc is reset on
 * new data, start and stop so that the next mark found is always broadcast.
 */
package tts.xo.service

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

import reader.xo.base.TextSection
import reader.xo.base.XoLogger

import tts.xo.base.Mrc
import tts.xo.base.PlatInfo
import tts.xo.base.SectionInfo
import tts.xo.core.MrcLocator
import tts.xo.ext.getExceptionInfo

class TtsPlatService : TtsService() {
    private var mServer: MrcLocator? = null
    private var mMrc: Mrc? = null

    private fun buildMediaItem(info: PlatInfo): MediaItem {
        return MediaItem.Builder()
            .setUri(info.audioUrl).build()
    }

    /**
     * Streams directly over HTTP with 4-second timeouts and does not use MediaCacheFactory's
     * cache.
     */
    private fun buildMediaSource(info: PlatInfo): MediaSource {
        XoLogger.d("buildMediaSource url:${info.audioUrl}")
        return ProgressiveMediaSource.Factory(
            DefaultHttpDataSource.Factory()
                .setConnectTimeoutMs(4000)
                .setReadTimeoutMs(4000)
        ).createMediaSource(buildMediaItem(info))
    }

    override fun setTtsData(intent: Intent) {
        val section = intent.getParcelableExtra<SectionInfo>(OP_PARAMS_SECTION_INFO)
        // Both extras are required, and a missing one throws before any player state changes.
        if (section == null) throw RuntimeException("No SectionInfo Found")
        val plat = intent.getParcelableExtra<PlatInfo>(OP_PARAMS_PLAT_INFO)
        if (plat == null) throw RuntimeException("No PlatInfo Found")
        mServer = MrcLocator(section, plat)
        mMrc = null
        val mediaSource = buildMediaSource(plat)
        exoPlayer.setMediaSource(mediaSource)
        // The source is rewound and prepared here; setTtsStart later seeks to the chosen mark and
        // calls play.
        exoPlayer.seekTo(0)
        exoPlayer.prepare()
    }

    override fun setTtsStart(index: Int) {
        // Clearing mMrc makes the first poll after the seek broadcast even if the mark index is
        // unchanged.
        mMrc = null
        mServer?.apply {
            // The mark's begin value is passed to seekTo, which takes the position in
            // milliseconds.
            val position = getMrcBegin(index)
            exoPlayer.seekTo(position.toLong())
            exoPlayer.play()
            // Starts the polling loop at once rather than waiting for the first delayed tick.
            updateProgress()
        }
    }

    override fun setTtsStop() {
        super.setTtsStop()
        mMrc = null
        timeHandler.removeMessages(MSG_UPDATE_PROGRESS)
    }

    private fun notifyPlayComplete() {
        mServer?.let { server ->
            val intent = Intent(ACTION_TTS_CALLBACK).apply {
                putExtra(KEY_CB_TYPE, CB_PLAY_COMPLETE)
                putExtra(CB_PARAMS_FID, server.fileId)
            }
            sendBroadcast(intent)
        }
    }

    private fun notifyPlayError(code: Int, msg: String) {
        XoLogger.d("TtsPlatService notifyPlayError msg:$msg")
        mServer?.let { server ->
            val intent = Intent(ACTION_TTS_CALLBACK).apply {
                putExtra(KEY_CB_TYPE, CB_PLAY_ERROR)
                putExtra(CB_PARAMS_FID, server.fileId)
                // Uses the last reported mark, which may be null, and adds the section extra only
                // when one is found.
                val section = server.findSectionForMrc(mMrc)
                if (section != null) {
                    putExtra(CB_PARAMS_SECTION, section)
                }
                putExtra(CB_PARAMS_CODE, code)
                putExtra(CB_PARAMS_MSG, msg)
            }
            sendBroadcast(intent)
        }
    }

    private fun notifyPlayProgressChange(mrc: Mrc, sec: TextSection?) {
        mServer?.let { server ->
            val intent = Intent(ACTION_TTS_CALLBACK).apply {
                putExtra(KEY_CB_TYPE, CB_PLAY_PROGRESS_CHANGE)
                putExtra(CB_PARAMS_FID, server.fileId)
                putExtra(CB_PARAMS_SECTION, sec)
                putExtra(CB_PARAMS_INDEX, mrc.index)
                putExtra(CB_PARAMS_COUNT, server.mrcCount)
            }
            sendBroadcast(intent)
        }
    }

    /**
     * Runs updateProgress on the main thread each time a delayed tick arrives.
     */
    private val timeHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_UPDATE_PROGRESS) {
                updateProgress()
            }
        }
    }

    private fun updateProgress() {
        val state = exoPlayer.getPlaybackState()
        // Removing before posting keeps at most one pending tick, and every call reschedules the
        // next one, which forms the loop.
        timeHandler.removeMessages(MSG_UPDATE_PROGRESS)

        timeHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, UPDATE_PROGRESS_DELAY_TIME)

        if (exoPlayer.isPlaying) {
            //当前播放的mrc
            mServer?.apply {

                val position = exoPlayer.getCurrentPosition().toInt()

                val mrc = findMrcAt(position)

                if (mrc != null) {

                    //还是之前的mrc，不需要刷新
                    if (mMrc != null && mMrc!!.index == mrc.index) {
                        return
                    }

                    mMrc = mrc

                    notifyPlayProgressChange(mrc, findSectionForMrc(mrc))
                }
            }

        } else if (state == Player.STATE_ENDED || state == Player.STATE_IDLE) {
            timeHandler.removeMessages(MSG_UPDATE_PROGRESS)
        }
    }

    override fun onCreate() {
        super.onCreate()
        XoLogger.d("TtsPlatService onCreate")

        exoPlayer.addListener(object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) {
                super.onEvents(player, events)
                //播放相关事件变化时刷新进度
                if (events.containsAny(4, 5, 7, 11, 0)) {
                    updateProgress()
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                if (playbackState == Player.STATE_ENDED) {
                    notifyPlayComplete()
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                // Every player error is reported with code 4100 and the full stack trace as its
                // message.
                notifyPlayError(4100, error.getExceptionInfo())
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        XoLogger.d("TtsPlatService onDestroy")
        // Stops polling so that no tick runs after the service is destroyed.
        timeHandler.removeMessages(MSG_UPDATE_PROGRESS)

    }
}
