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
import tts.xo.service.TtsThirdService

object TtsManager {
    private val receiver = TtsReceiver()
    private val filter = IntentFilter()
    /**
     * A set, so adding the same listener twice still gives one callback per event.
     */
    private val mListeners = HashSet<TtsListener>()
    private var isRegistered = false

    var isPlaying = false
    var isPaused = false
    var currentParagraphIndex = 0
    private var mSectionInfo: SectionInfo? = null
    private var isThirdMode: Boolean? = null

    init {
        filter.addAction("xo.tts.action.callback")
    }

    fun addListener(context: Context, listener: TtsListener) {
        mListeners.add(listener)
        // Registered once on the application context so the receiver outlives the caller;
        // removeListener unregisters it after the last listener leaves.
        if (!isRegistered) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 a runtime receiver must declare whether it is exported; NOT_EXPORTED
                // accepts only this app's broadcasts.
                context.applicationContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.applicationContext.registerReceiver(receiver, filter)
            }
            isRegistered = true
        }
    }

    fun pause(context: Context) {
        // Only acts while playing and with a known mode; isPaused is set without waiting for the
        // service.
        if (!isPlaying) return
        val inThird = isThirdMode ?: return
        if (inThird) {
            val intent = Intent(context, TtsThirdService::class.java)
            intent.putExtra("op_type", 5)
            context.startService(intent)
        } else {
            val intent = Intent(context, TtsPlatService::class.java)
            intent.putExtra("op_type", 5)
            context.startService(intent)
        }
        isPaused = true
    }

    fun getSectionCount(): Int {
        // Returns 0 before any data source has been set.
        return mSectionInfo?.sectionList?.size ?: 0
    }

    fun setSpeed(context: Context, speed: Float) {
        // Speed goes to both services, because either may be active; this also starts whichever
        // service isn't running.
        var intent = Intent(context, TtsThirdService::class.java)
        intent.putExtra("op_type", 7)
        intent.putExtra("op_params_speed", speed)
        context.startService(intent)
        intent = Intent(context, TtsPlatService::class.java)
        intent.putExtra("op_type", 7)
        intent.putExtra("op_params_speed", speed)
        context.startService(intent)
    }

    fun setVolume(context: Context, volume: Float) {
        // Volume goes to both services, like speed, so switching mode keeps the setting.
        var intent = Intent(context, TtsThirdService::class.java)
        intent.putExtra("op_type", 8)
        intent.putExtra("op_params_volume", volume)
        context.startService(intent)
        intent = Intent(context, TtsPlatService::class.java)
        intent.putExtra("op_type", 8)
        intent.putExtra("op_params_volume", volume)
        context.startService(intent)
    }

    fun release(context: Context) {
        // Both services are stopped whatever the mode; isPlaying, isPaused and isThirdMode stay as
        // they were.
        context.stopService(Intent(context, TtsThirdService::class.java))
        context.stopService(Intent(context, TtsPlatService::class.java))
    }

    fun removeListener(context: Context, listener: TtsListener) {
        mListeners.remove(listener)
        // The receiver is only needed while someone is listening
        if (mListeners.isEmpty() && isRegistered) {
            context.applicationContext.unregisterReceiver(receiver)
            isRegistered = false
        }
    }

    fun resume(context: Context) {
        // Only acts while playing and with a known mode; isPaused is cleared without waiting for
        // the service.
        if (!isPlaying) return
        val inThird = isThirdMode ?: return
        if (inThird) {
            val intent = Intent(context, TtsThirdService::class.java)
            intent.putExtra("op_type", 6)
            context.startService(intent)
        } else {
            val intent = Intent(context, TtsPlatService::class.java)
            intent.putExtra("op_type", 6)
            context.startService(intent)
        }
        isPaused = false
    }

    fun setDataSource(context: Context, sectionInfo: SectionInfo, thirdInfo: ThirdInfo) {
        XoLogger.i("TtsManager setDataSource thirdInfo")
        // Stop first, while isThirdMode still names the old service; stop() resets the mode, so it
        // is set only afterwards.
        stop(context)
        mSectionInfo = sectionInfo
        isThirdMode = true
        val intent = Intent(context, TtsThirdService::class.java)
        intent.putExtra("op_type", 0)
        intent.putExtra("op_params_section_info", sectionInfo)
        intent.putExtra("op_params_third_info", thirdInfo)
        context.startService(intent)
    }

    fun setDataSource(context: Context, sectionInfo: SectionInfo, platInfo: PlatInfo) {
        XoLogger.i("TtsManager setDataSource platInfo")
        stop(context)
        mSectionInfo = sectionInfo
        isThirdMode = false
        val intent = Intent(context, TtsPlatService::class.java)
        intent.putExtra("op_type", 0)
        intent.putExtra("op_params_section_info", sectionInfo)
        intent.putExtra("op_params_plat_info", platInfo)
        context.startService(intent)
    }

    fun start(context: Context, currentParagraphIndex: Int) {
        // Does nothing until setDataSource has chosen a mode.
        val inThird = isThirdMode ?: return
        if (inThird) {
            val intent = Intent(context, TtsThirdService::class.java)
            intent.putExtra("op_type", 3)
            intent.putExtra("op_params_start_index", currentParagraphIndex)
            context.startService(intent)
        } else {
            val intent = Intent(context, TtsPlatService::class.java)
            intent.putExtra("op_type", 3)
            intent.putExtra("op_params_start_index", currentParagraphIndex)
            context.startService(intent)
        }
        // The index is stored as passed; later progress broadcasts overwrite it.
        this.currentParagraphIndex = currentParagraphIndex
        isPlaying = true
        isPaused = false
    }

    fun stop(context: Context) {
        val inThird = isThirdMode ?: return
        if (inThird) {
            val intent = Intent(context, TtsThirdService::class.java)
            intent.putExtra("op_type", 4)
            context.startService(intent)
        } else {
            val intent = Intent(context, TtsPlatService::class.java)
            intent.putExtra("op_type", 4)
            context.startService(intent)
        }
        currentParagraphIndex = 0
        isPlaying = false
        // With the mode cleared, pause, resume, start and stop do nothing until a new data source
        // is set.
        isThirdMode = null
    }

    // Forwards callbacks broadcast by the TTS services to all registered listeners
    class TtsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The analytics helper sees every delivered broadcast, before the action check.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            if (intent.action != "xo.tts.action.callback") return
            // A missing or unknown cb_type (-1 by default) is ignored.
            when (intent.getIntExtra("cb_type", -1)) {
                0 -> {
                    val fid = intent.getStringExtra("cb_params_fid")
                    val section = intent.getParcelableExtra<TextSection>("cb_params_section")
                    mListeners.forEach {
                        // A broadcast without a fid throws here; the section may be null.
                        it.onSynthesizeSuccess(fid!!, section)
                    }
                }

                1 -> {
                    val fid = intent.getStringExtra("cb_params_fid")
                    val section = intent.getParcelableExtra<TextSection>("cb_params_section")
                    val code = intent.getIntExtra("cb_params_code", -1)
                    val msg = intent.getStringExtra("cb_params_msg")
                    mListeners.forEach {
                        it.onSynthesizeError(fid!!, section, code, msg!!)
                    }
                }

                3 -> {
                    val fid = intent.getStringExtra("cb_params_fid")
                    val section = intent.getParcelableExtra<TextSection>("cb_params_section")
                    val paragraphIndex = intent.getIntExtra("cb_params_index", -1)
                    val paragraphCount = intent.getIntExtra("cb_params_count", -1)
                    // Progress callbacks keep currentParagraphIndex in step with playback, not
                    // just with the index passed to start().
                    currentParagraphIndex = paragraphIndex
                    mListeners.forEach {
                        it.onPlayProgressChange(fid!!, section, paragraphIndex, paragraphCount)
                    }
                }

                2 -> {
                    val fid = intent.getStringExtra("cb_params_fid")
                    val section = intent.getParcelableExtra<TextSection>("cb_params_section")
                    val code = intent.getIntExtra("cb_params_code", -1)
                    val msg = intent.getStringExtra("cb_params_msg")
                    mListeners.forEach {
                        it.onPlayError(fid!!, section, code, msg!!)
                    }
                }

                4 -> {
                    val fid = intent.getStringExtra("cb_params_fid")
                    mListeners.forEach {
                        it.onPlayComplete(fid!!)
                    }
                }
            }
        }
    }
}
