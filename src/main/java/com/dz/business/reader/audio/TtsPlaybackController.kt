/*
 * Runs text-to-speech listening through one controller that owns a set of presenters and a single
 * integer state. startPlayback stores the ids, loads the chapter and then starts the voice config
 * load. Each real change of state goes to the presenters, the reader settings store, the reader
 * activity and the notification service in turn. TtsService reaches this same instance through the
 * companion, and stopPlayback moves to state 7 to end a session.
 */
package com.dz.business.reader.audio

import android.app.Application
import android.content.Intent
import app.toast.ToastUtils
import com.dz.business.reader.R
import com.dz.business.reader.audio.presenter.AudioPresenter
import com.dz.business.reader.audio.presenter.TtsAudioFocusPresenter
import com.dz.business.reader.audio.presenter.TtsChapterPresenter
import com.dz.business.reader.audio.presenter.TtsErrorPresenter
import com.dz.business.reader.audio.presenter.TtsIndexPresenter
import com.dz.business.reader.audio.presenter.TtsLoaderPresenter
import com.dz.business.reader.audio.presenter.TtsPlayerPresenter
import com.dz.business.reader.audio.presenter.TtsProgressPresenter
import com.dz.business.reader.audio.presenter.TtsRetryPresenter
import com.dz.business.reader.audio.presenter.TtsTimerPresenter
import com.dz.business.reader.audio.presenter.TtsTrackPresenter
import com.dz.business.reader.audio.presenter.TtsVoicePresenter
import com.dz.business.reader.ui.page.ReaderActivity
import com.dz.business.reader.utils.ReaderTrackUtil
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.base.utils.ActivityStackManager
import com.dz.foundation.base.utils.Logger
import reader.settings.ReaderSettingsStore
import reader.xo.widgets.XoReader
import com.dz.business.base.reader.data.VoiceInfo
import com.dz.business.reader.data.VoiceListConf

/**
 * @Description: TTS管理类
 */
class TtsPlaybackController private constructor() {

    /**
     * Declared before the presenters because each one adds itself here as it is initialized;
     * declared later, the list would still be null at that point. trackPresenter is not added, so
     * it never receives onStateChanged.
     */
    private val presenters = mutableListOf<AudioPresenter>()

    val timerPresenter = TtsTimerPresenter(this).also {
        presenters.add(it)
    }

    val indexPresenter = TtsIndexPresenter(this).also {
        presenters.add(it)
    }

    val voicePresenter = TtsVoicePresenter(this).also {
        presenters.add(it)
    }

    val progressPresenter = TtsProgressPresenter(this).also {
        presenters.add(it)
    }

    private val audioFocusPresenter = TtsAudioFocusPresenter(this).also {
        presenters.add(it)
    }

    val playerPresenter = TtsPlayerPresenter(this).also {
        presenters.add(it)
    }

    val retryPresenter = TtsRetryPresenter(this).also {
        presenters.add(it)
    }

    val errorPresenter = TtsErrorPresenter(this).also {
        presenters.add(it)
    }

    val chapterPresenter = TtsChapterPresenter(this).also {
        presenters.add(it)
    }

    val loaderPresenter = TtsLoaderPresenter(this).also {
        presenters.add(it)
    }

    val trackPresenter = TtsTrackPresenter(this)

    /** The voice configuration of 1311 and the voice chosen from it; another voice chosen while listening reads on in it. */
    inner class TtsConfig {
        var value: VoiceListConf? = null
        var selected: VoiceInfo? = null
            set(voice) {
                // A change counts only when both the old and the new voice exist and their
                // speechIds differ, so setting the first voice or clearing it to null never
                // restarts playback. Example: speechId a to b while state is 3 calls
                // applyPlayAction(3); the same change in state 7 only stores the voice.
                val changed = field != null && voice != null && field?.speechId != voice.speechId
                field = voice
                if (changed && isNotStopped()) playerPresenter.applyPlayAction(3)
            }
    }

    val ttsConfig = TtsConfig()

    /** Paragraphs of the chapter being read; progress runs over them. */
    fun setParagraphCount(count: Int) {
        progress = count
    }

    /**
     * Id used to find the reader activity in the activity stack; readerActivity looks it up again
     * on every access.
     */
    private var readerUiId: String? = null
    var bookId: String? = null
        private set
    private var coverUrl: String? = null

    // 播放进度
    var progress: Int = 0

    // 当前状态
    var state: Int = 7
        /**
         * Renamed on the JVM so the property setter does not clash with the setState(Int) function
         * below.
         */
        @JvmName("assignState")
        set(value) {
            // Setting the same value again does nothing, so the presenters, the settings store and
            // the service see only real transitions.
            if (field == value) {
                return
            }
            field = value
            logState()
            // Presenters are told in the order they added themselves, from the timer to the
            // loader.
            presenters.forEach {
                it.onStateChanged(value)
            }
            ReaderSettingsStore.getInstance().backgroundColor.post(state)

            // States 3, 6, 7 and 8 (playing, stopped, exited and error in logState's terms) reset
            // the reader activity's status; 2, 4 and 5 leave it.
            if (value == 3 || value == 6 || value == 7 || value == 8) {
                readerActivity?.resetStatus()
            }
            // The listening notification's service runs while playing or paused.
            val chapter = chapterPresenter.chapterEntity
            // Example: moving to 3 with a chapter loaded starts the service with isPlaying true,
            // and moving to 4 starts it with false. Moving to 7 stops it; 2, 5, 6 and 8 leave it
            // as it is. With no chapter entity, 3 and 4 start nothing.
            if ((value == 3 || value == 4) && chapter != null) {
                TtsNotification.startAudioService(getApplication(), TtsAudioInfo().apply {
                    bindData(chapter)
                    cover = coverUrl.orEmpty()
                }, value == 3)
            } else if (value == 7) {
                TtsNotification.stopAudioService()
            }
        }

    /**
     * Null when the activity with readerUiId is no longer in the stack or is not a ReaderActivity;
     * every readerActivity?. call in this class is then skipped.
     */
    val readerActivity: ReaderActivity?
        get() = ActivityStackManager.findActivityById(readerUiId) as? ReaderActivity

    fun setState(value: Int) {
        state = value
    }

    /** Leaves listening from its menu: stops playback and hides the listening menus. */
    fun exitTts() {
        stopPlayback()
        readerActivity?.hideTtsMenus()
    }

    fun getApplication(): Application {
        return AppModule.application
    }

    /**
     * 是否包含当前章节
     */
    fun hasChapter(): Boolean {
        return chapterPresenter.chapterEntity != null
    }

    fun logState() {
        if (!Logger.isDebug()) {
            return
        }
        val stateDesc = when (state) {
            2 -> "加载中"
            3 -> "播放中"
            4 -> "暂停播放"
            5 -> "锁定，暂停播放"
            6 -> "停止听书"
            7 -> "退出听书"
            8 -> "出现错误"
            else -> "未知"
        }
        Logger.debug("TTS", "状态：$stateDesc")
    }

    fun isPlayingOrLoading(): Boolean {
        return state == 2 || state == 3
    }

    fun isLoading(): Boolean {
        // Any loadState other than 0 counts as loading.
        return loaderPresenter.loadState != 0
    }

    fun isNotStopped(): Boolean {
        // Only state 7 counts as stopped, not 6; the initial state is 7, so a new controller
        // reports stopped.
        return state != 7
    }

    val readerView: XoReader?
        get() = readerActivity?.readerLayoutOf()

    /**
     * 开始播放听书
     */
    fun startPlayback(readerActivityId: String, bookId: String?, chapterId: String?, coverUrl: String?) {
        // Ids are stored before loading. With no chapter, error 11 is raised and neither the
        // service nor the config load starts. The chapter presenter keys its lookups (and 1311)
        // by the book id it keeps as its chapterId.
        readerUiId = readerActivityId
        this.bookId = bookId
        this.coverUrl = coverUrl

        chapterPresenter.chapterId = bookId
        chapterPresenter.loadChapter(chapterId)

        Logger.debug("TTS", "章节信息更新完成")

        if (!hasChapter()) {
            errorPresenter.onError(11)
            return
        }

        Logger.debug("TTS", "开始播放听书")
        // The service and the transparent window start only when the reader activity is still
        // found; the config load below runs either way.
        readerActivity?.let {
            it.startService(Intent(it, TtsService::class.java))
            it.setTransparentWindow()
        }

        loaderPresenter.loadTtsConfig()
    }

    fun onPlayRequested() {
        // 锁定状态下提示需要付费
        if (state == 5) {
            ToastUtils.showResource(R.string.reader_tts_need_to_pay)
            return
        }

        // 播放控制
        playerPresenter.toggleTTS()
    }

    fun trackEvent(
        event: String,
        timeStats: TtsPlayerPresenter.TimeStats? = null,
    ) {
        // Nothing is tracked without a chapter. The voice title falls back to 未知的音色, and the
        // chapter's book and chapter ids are passed, empty when missing, along with the optional
        // time stats.
        if (!hasChapter()) {
            return
        }
        val title = voicePresenter.getCurrentVoice()?.title ?: "未知的音色"
        val voiceName = indexPresenter.getCurrentIndex()
        val speed = timerPresenter.getSpeed().toString()
        val time = timerPresenter.getTime().toString()
        val chapter = chapterPresenter.chapterEntity
        ReaderTrackUtil.trackTTS(
            chapter?.bookId ?: "",
            chapter?.chapterId ?: "",
            event,
            title,
            timerPresenter.getTime(),
            voiceName,
            speed,
            timeStats?.startTime,
            timeStats?.apiEndTime,
            timeStats?.resEndTime,
            timeStats?.endTime
        )

    }

    /**
     * 停止播放
     * @param showToast 是否提示
     */
    fun stopPlayback(showToast: Boolean = true) {
        // Already exited: no toast, no event and no second service stop.
        if (state == 7) {
            return
        }
        if (showToast) {
            ToastUtils.showResource(R.string.reader_tts_exit)
        }
        // 停止播放
        trackEvent("结束语音朗读")
        // Recorded before the change to 7, so the event goes out before the presenters see state 7
        // and the notification service is stopped.
        state = 7

        readerActivity?.let {
            it.stopService(Intent(it, TtsService::class.java))
            it.clearKeepScreenOn()
        }
    }

    /**
     * 暂停播放
     * @param isAbandonFocus 是否放弃音频焦点
     */
    fun pausePlayback(isAbandonFocus: Boolean) {
        Logger.debug("TTS", "暂停播放")
        playerPresenter.pausePlayback()
        // The media-button pause in TtsService passes false and keeps audio focus.
        if (isAbandonFocus) {
            audioFocusPresenter.abandonAudioFocus()
        }
    }

    fun resumePlayback() {
        // The locked state 5 blocks resuming, as it blocks onPlayRequested.
        if (state == 5) {
            Logger.debug("TTS", "当前暂停状态不可以恢复播放")
            return
        }
        Logger.debug("TTS", "重新开始播放")
        playerPresenter.resumePlayback()
    }

    // 伴生对象扮演连接单例的作用
    companion object {
        @JvmStatic
        val instance: TtsPlaybackController = SingletonHolder.getInstance()

        /** The callers reach the controller also as instance(). */
        fun instance(): TtsPlaybackController = instance
    }

    // 单例持有者
    private object SingletonHolder {
        /**
         * The only call to the private constructor, so this is the one controller that is created.
         */
        private val instance: TtsPlaybackController = TtsPlaybackController()

        fun getInstance(): TtsPlaybackController {
            return instance
        }
    }
}
