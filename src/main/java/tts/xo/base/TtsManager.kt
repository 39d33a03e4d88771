/*
 * Controls text-to-speech playback by sending operation Intents to TtsThirdService or
 * TtsPlatService and passing their broadcast callbacks on to registered listeners. Each
 * setDataSource overload sets isThirdMode to choose a service. After that, start, pause, resume
 * and stop go only to that service, and they do nothing before a data source is set or after stop.
 * Speed, volume and release always go to both services. TtsReceiver is registered when the first
 * listener is added and unregistered when the last one is removed.
 */
package tts.xo.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

import java.util.HashSet

import reader.xo.base.TextSection
import reader.xo.base.XoLogger

import tts.xo.service.TtsPlatService
import tts.xo.service.TtsService.Companion.ACTION_TTS_CALLBACK
import tts.xo.service.TtsService.Companion.CB_PARAMS_CODE
import tts.xo.service.TtsService.Companion.CB_PARAMS_COUNT
import tts.xo.service.TtsService.Companion.CB_PARAMS_FID
import tts.xo.service.TtsService.Companion.CB_PARAMS_INDEX
import tts.xo.service.TtsService.Companion.CB_PARAMS_MSG
import tts.xo.service.TtsService.Companion.CB_PARAMS_SECTION
import tts.xo.service.TtsService.Companion.CB_PLAY_COMPLETE
import tts.xo.service.TtsService.Companion.CB_PLAY_ERROR
import tts.xo.service.TtsService.Companion.CB_PLAY_PROGRESS_CHANGE
import tts.xo.service.TtsService.Companion.CB_SYNTHESIZE_ERROR
import tts.xo.service.TtsService.Companion.CB_SYNTHESIZE_SUCCESS
import tts.xo.service.TtsService.Companion.KEY_CB_TYPE
import tts.xo.service.TtsService.Companion.KEY_OP_TYPE
import tts.xo.service.TtsService.Companion.OP_DATA
import tts.xo.service.TtsService.Companion.OP_PARAMS_PLAT_INFO
import tts.xo.service.TtsService.Companion.OP_PARAMS_SECTION_INFO
import tts.xo.service.TtsService.Companion.OP_PARAMS_SPEED
import tts.xo.service.TtsService.Companion.OP_PARAMS_START_INDEX
import tts.xo.service.TtsService.Companion.OP_PARAMS_THIRD_INFO
import tts.xo.service.TtsService.Companion.OP_PARAMS_VOLUME
import tts.xo.service.TtsService.Companion.OP_PAUSE
import tts.xo.service.TtsService.Companion.OP_RESUME
import tts.xo.service.TtsService.Companion.OP_SPEED
import tts.xo.service.TtsService.Companion.OP_START
import tts.xo.service.TtsService.Companion.OP_STOP
import tts.xo.service.TtsService.Companion.OP_VOLUME
import tts.xo.service.TtsThirdService

object TtsManager {
    private val receiver = TtsReceiver()
    private val filter = IntentFilter()
    /**
     * Because this is a set, adding the same listener twice still delivers each callback to it
     * only once.
     */
    private val mListeners = HashSet<TtsListener>()
    /**
     * Ensures the receiver is registered only once, and that unregisterReceiver is never called on
     * a receiver that is not registered, which would throw IllegalArgumentException.
     */
    private var isRegistered = false

    /**
     * Only start sets this to true and only stop sets it to false; pause and resume do nothing
     * while it is false.
     */
    var isPlaying = false
    /**
     * pause sets this to true, and resume and start set it to false; stop leaves it unchanged.
     */
    var isPaused = false
    /**
     * Holds 0 after stop and the start index after start. After that it follows the latest
     * progress callback, which gives -1 if the index extra is missing.
     */
    var currentParagraphIndex = 0
    /**
     * Used only by getSectionCount; each setDataSource replaces it and stop does not clear it.
     */
    private var mSectionInfo: SectionInfo? = null
    /**
     * null means no data source is active; true sends operations to TtsThirdService and false
     * sends them to TtsPlatService.
     */
    private var isThirdMode: Boolean? = null

    init {
        filter.addAction(ACTION_TTS_CALLBACK)
    }

    /**
     * The listener is stored before the registration check. The receiver is registered on the
     * application context, so it is not tied to the caller's Activity, and removeListener
     * unregisters it from that same context. On Android 13 and later, RECEIVER_NOT_EXPORTED keeps
     * broadcasts from other apps out.
     */
    fun addListener(context: Context, listener: TtsListener) {
        mListeners.add(listener)
        if (!isRegistered) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.applicationContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.applicationContext.registerReceiver(receiver, filter)
            }
            isRegistered = true
        }
    }

    fun pause(context: Context) {
        // Both checks must pass, meaning playback was started and a mode is set; otherwise no
        // Intent is sent and isPaused stays as it was.
        if (!isPlaying) return
        val inThird = isThirdMode ?: return
        if (inThird) {
            val intent = Intent(context, TtsThirdService::class.java)
            intent.putExtra(KEY_OP_TYPE, OP_PAUSE)
            context.startService(intent)
        } else {
            val intent = Intent(context, TtsPlatService::class.java)
            intent.putExtra(KEY_OP_TYPE, OP_PAUSE)
            context.startService(intent)
        }
        isPaused = true
    }

    fun getSectionCount(): Int {
        return mSectionInfo?.sectionList?.size ?: 0
    }

    /**
     * Sent to both services whatever isThirdMode is, even when no data source is set, so the speed
     * does not depend on the current mode.
     */
    fun setSpeed(context: Context, speed: Float) {
        var intent = Intent(context, TtsThirdService::class.java)
        intent.putExtra(KEY_OP_TYPE, OP_SPEED)
        intent.putExtra(OP_PARAMS_SPEED, speed)
        context.startService(intent)
        intent = Intent(context, TtsPlatService::class.java)
        intent.putExtra(KEY_OP_TYPE, OP_SPEED)
        intent.putExtra(OP_PARAMS_SPEED, speed)
        context.startService(intent)
    }

    fun setVolume(context: Context, volume: Float) {
        var intent = Intent(context, TtsThirdService::class.java)
        intent.putExtra(KEY_OP_TYPE, OP_VOLUME)
        intent.putExtra(OP_PARAMS_VOLUME, volume)
        context.startService(intent)
        intent = Intent(context, TtsPlatService::class.java)
        intent.putExtra(KEY_OP_TYPE, OP_VOLUME)
        intent.putExtra(OP_PARAMS_VOLUME, volume)
        context.startService(intent)
    }

    /**
     * Stops both services but leaves isPlaying, isThirdMode and the listeners unchanged.
     */
    fun release(context: Context) {
        context.stopService(Intent(context, TtsThirdService::class.java))
        context.stopService(Intent(context, TtsPlatService::class.java))
    }

    fun removeListener(context: Context, listener: TtsListener) {
        mListeners.remove(listener)
        // The receiver is only needed while someone is listening
        if (mListeners.isEmpty() && isRegistered) {
            // Must be the application context, because that is where addListener registered the
            // receiver.
            context.applicationContext.unregisterReceiver(receiver)
            isRegistered = false
        }
    }

    /**
     * Mirrors pause: it does nothing unless playback started and a mode is set, and otherwise
     * sends OP_RESUME to that mode's service.
     */
    fun resume(context: Context) {
        if (!isPlaying) return
        val inThird = isThirdMode ?: return
        if (inThird) {
            val intent = Intent(context, TtsThirdService::class.java)
            intent.putExtra(KEY_OP_TYPE, OP_RESUME)
            context.startService(intent)
        } else {
            val intent = Intent(context, TtsPlatService::class.java)
            intent.putExtra(KEY_OP_TYPE, OP_RESUME)
            context.startService(intent)
        }
        isPaused = false
    }

    /**
     * stop runs first so that the previous mode's service receives OP_STOP and isThirdMode is
     * cleared. Third mode is set only after that, because stop resets the mode to null. The
     * section info and third-party info reach TtsThirdService as extras on the OP_DATA Intent.
     */
    fun setDataSource(context: Context, sectionInfo: SectionInfo, thirdInfo: ThirdInfo) {
        XoLogger.i("TtsManager setDataSource thirdInfo")
        stop(context)
        mSectionInfo = sectionInfo
        isThirdMode = true
        val intent = Intent(context, TtsThirdService::class.java)
        intent.putExtra(KEY_OP_TYPE, OP_DATA)
        intent.putExtra(OP_PARAMS_SECTION_INFO, sectionInfo)
        intent.putExtra(OP_PARAMS_THIRD_INFO, thirdInfo)
        context.startService(intent)
    }

    /**
     * Follows the same steps as the ThirdInfo overload, but sets isThirdMode to false and sends
     * the PlatInfo to TtsPlatService.
     */
    fun setDataSource(context: Context, sectionInfo: SectionInfo, platInfo: PlatInfo) {
        XoLogger.i("TtsManager setDataSource platInfo")
        stop(context)
        mSectionInfo = sectionInfo
        isThirdMode = false
        val intent = Intent(context, TtsPlatService::class.java)
        intent.putExtra(KEY_OP_TYPE, OP_DATA)
        intent.putExtra(OP_PARAMS_SECTION_INFO, sectionInfo)
        intent.putExtra(OP_PARAMS_PLAT_INFO, platInfo)
        context.startService(intent)
    }

    /**
     * Example: after the platform setDataSource, start(context, 3) sends OP_START with index 3 to
     * TtsPlatService, sets currentParagraphIndex to 3 and sets isPlaying to true. With no mode
     * set, it returns before any state changes.
     */
    fun start(context: Context, currentParagraphIndex: Int) {
        val inThird = isThirdMode ?: return
        if (inThird) {
            val intent = Intent(context, TtsThirdService::class.java)
            intent.putExtra(KEY_OP_TYPE, OP_START)
            intent.putExtra(OP_PARAMS_START_INDEX, currentParagraphIndex)
            context.startService(intent)
        } else {
            val intent = Intent(context, TtsPlatService::class.java)
            intent.putExtra(KEY_OP_TYPE, OP_START)
            intent.putExtra(OP_PARAMS_START_INDEX, currentParagraphIndex)
            context.startService(intent)
        }
        this.currentParagraphIndex = currentParagraphIndex
        isPlaying = true
        isPaused = false
    }

    fun stop(context: Context) {
        // Returns at once when no mode is set, so a second stop in a row sends nothing.
        val inThird = isThirdMode ?: return
        if (inThird) {
            val intent = Intent(context, TtsThirdService::class.java)
            intent.putExtra(KEY_OP_TYPE, OP_STOP)
            context.startService(intent)
        } else {
            val intent = Intent(context, TtsPlatService::class.java)
            intent.putExtra(KEY_OP_TYPE, OP_STOP)
            context.startService(intent)
        }
        currentParagraphIndex = 0
        isPlaying = false
        // With the mode cleared, start, pause, resume and stop are all ignored until the next
        // setDataSource.
        isThirdMode = null
    }

    // Forwards callbacks broadcast by the TTS services to all registered listeners
    class TtsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Passes the broadcast to the tracking helper before any filtering.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            // Broadcasts with a different action are ignored, and so is any callback type that
            // none of the branches below handles.
            if (intent.action != ACTION_TTS_CALLBACK) return
            when (intent.getIntExtra(KEY_CB_TYPE, -1)) {
                CB_SYNTHESIZE_SUCCESS -> {
                    // Every branch asserts fid with !!, so a callback without CB_PARAMS_FID
                    // throws. section may be null and is passed on unchanged.
                    val fid = intent.getStringExtra(CB_PARAMS_FID)
                    val section = intent.getParcelableExtra<TextSection>(CB_PARAMS_SECTION)
                    mListeners.forEach {
                        it.onSynthesizeSuccess(fid!!, section)
                    }
                }

                CB_SYNTHESIZE_ERROR -> {
                    val fid = intent.getStringExtra(CB_PARAMS_FID)
                    val section = intent.getParcelableExtra<TextSection>(CB_PARAMS_SECTION)
                    // A missing code arrives as -1, but a missing message throws at msg!!.
                    val code = intent.getIntExtra(CB_PARAMS_CODE, -1)
                    val msg = intent.getStringExtra(CB_PARAMS_MSG)
                    mListeners.forEach {
                        it.onSynthesizeError(fid!!, section, code, msg!!)
                    }
                }

                CB_PLAY_PROGRESS_CHANGE -> {
                    val fid = intent.getStringExtra(CB_PARAMS_FID)
                    val section = intent.getParcelableExtra<TextSection>(CB_PARAMS_SECTION)
                    val paragraphIndex = intent.getIntExtra(CB_PARAMS_INDEX, -1)
                    val paragraphCount = intent.getIntExtra(CB_PARAMS_COUNT, -1)
                    // Updated before the listeners run, so they can read the new index from
                    // TtsManager.currentParagraphIndex.
                    currentParagraphIndex = paragraphIndex
                    mListeners.forEach {
                        it.onPlayProgressChange(fid!!, section, paragraphIndex, paragraphCount)
                    }
                }

                CB_PLAY_ERROR -> {
                    val fid = intent.getStringExtra(CB_PARAMS_FID)
                    val section = intent.getParcelableExtra<TextSection>(CB_PARAMS_SECTION)
                    val code = intent.getIntExtra(CB_PARAMS_CODE, -1)
                    val msg = intent.getStringExtra(CB_PARAMS_MSG)
                    mListeners.forEach {
                        it.onPlayError(fid!!, section, code, msg!!)
                    }
                }

                CB_PLAY_COMPLETE -> {
                    // A completion callback carries only the fid and does not change isPlaying.
                    val fid = intent.getStringExtra(CB_PARAMS_FID)
                    mListeners.forEach {
                        it.onPlayComplete(fid!!)
                    }
                }
            }
        }
    }
}
